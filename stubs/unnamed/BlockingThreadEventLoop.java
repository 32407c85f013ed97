// Stand-in for kotlinx.coroutines.BlockingEventLoop: the event loop of a thread blocked in runBlocking, which parks
// between blocks and is unparked when one is queued.
package unnamed;

import java.util.concurrent.locks.LockSupport;

public final class BlockingThreadEventLoop extends ThreadEventLoop {
    public final Thread thread;

    public BlockingThreadEventLoop(Thread thread) {
        this.thread = thread;
    }

    @Override public void wake() {
        if (Thread.currentThread() != thread) LockSupport.unpark(thread);
    }
}
