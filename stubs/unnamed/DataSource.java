// Stand-in for androidx.datastore.core.StorageConnection: runs a read block over the stored data, then closes.
package unnamed;

import java.io.Closeable;

public interface DataSource extends Closeable {
    /** Runs block(readScope, completion) and returns its result. */
    Object read(boolean isStreaming, Function2 block, ContinuationBase completion);
}
