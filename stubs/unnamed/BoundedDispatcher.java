// Stand-in for kotlinx.coroutines.internal.LimitedDispatcher: runs blocks on another dispatcher, at most
// parallelism of them at a time.
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class BoundedDispatcher extends CoroutineDispatcher {
    public final CoroutineDispatcher dispatcher;
    public final int parallelism;
    public final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    public final AtomicInteger workers = new AtomicInteger();

    public BoundedDispatcher(CoroutineDispatcher dispatcher, int parallelism) {
        this.dispatcher = dispatcher;
        this.parallelism = parallelism;
    }

    public static void checkParallelism(int parallelism) {
        if (parallelism < 1) throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
    }

    @Override public void dispatch(CoroutineContext context, Runnable block) {
        queue.add(block);
        if (claimWorker()) dispatcher.dispatch(context, this::drain);
    }

    private boolean claimWorker() {
        while (true) {
            int n = workers.get();
            if (n >= parallelism) return false;
            if (workers.compareAndSet(n, n + 1)) return true;
        }
    }

    // One worker: runs queued blocks until none is left; a block queued while it stops is picked up again.
    private void drain() {
        do {
            Runnable block;
            while ((block = queue.poll()) != null) block.run();
            workers.decrementAndGet();
        } while (!queue.isEmpty() && claimWorker());
    }
}
