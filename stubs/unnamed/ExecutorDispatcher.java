// Stand-in for kotlinx.coroutines Dispatchers.Default/IO (an ExecutorCoroutineDispatcher): runs each dispatched
// block on a thread of an executor.
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorDispatcher extends CloseableBase {
    /**
     * This pool is unbounded, whereas Dispatchers.Default caps its workers near the CPU count.
     */
    public static final ExecutorDispatcher DEFAULT = new ExecutorDispatcher(Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "DefaultDispatcher-worker");
        thread.setDaemon(true);
        return thread;
    }));

    public final ExecutorService executor;

    public ExecutorDispatcher(ExecutorService executor) {
        this.executor = executor;
    }

    @Override public void dispatch(CoroutineContext context, Runnable block) {
        executor.execute(block);
    }

    @Override public void close() {
        executor.shutdown();
    }
}
