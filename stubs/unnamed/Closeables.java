// Stand-in for kotlin.io CloseableKt.closeFinally: closes after a use block, keeping the block's failure first.
package unnamed;

import java.io.Closeable;

public final class Closeables {
    private Closeables() {
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable t) {
            if (cause == null) {
                throw ResultChecks.<RuntimeException>sneaky(t);
            }
            cause.addSuppressed(t);
        }
    }
}
