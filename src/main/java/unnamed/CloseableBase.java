package unnamed;

import java.io.Closeable;

public abstract class CloseableBase extends DispatcherBase implements Closeable, AutoCloseable {
    static {
        // Reading DispatcherBase.KEY makes sure DispatcherBase is initialized first.
        DispatcherBase.KEY.getClass();
    }
}
