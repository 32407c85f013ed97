// Stand-in for kotlinx.coroutines.EventLoop: a dispatcher whose blocks queue up until the loop's thread runs them.
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class ThreadEventLoop extends CoroutineDispatcher {
    public final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();

    @Override public final void dispatch(CoroutineContext context, Runnable block) {
        queue.add(block);
        wake();
    }

    // Runs one queued block; false when none was queued.
    public final boolean processNextEvent() {
        Runnable block = queue.poll();
        if (block == null) return false;
        block.run();
        return true;
    }

    // A block was queued: the loop's thread has to look.
    public abstract void wake();
}
