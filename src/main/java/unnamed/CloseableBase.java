package unnamed;

import java.io.Closeable;

public abstract class CloseableBase extends CoroutineDispatcher implements Closeable, AutoCloseable {
    static {
        // Reading CoroutineDispatcher.KEY makes sure CoroutineDispatcher is initialized first.
        CoroutineDispatcher.KEY.getClass();
    }
}
