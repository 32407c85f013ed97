/*
 * Gives each thread its own event loop: the first call on a thread creates a
 * BlockingThreadEventLoop for it and stores it in CURRENT, and later calls return the stored loop.
 */
package unnamed;

public abstract class ThreadLocalHolder {

    public static final ThreadLocal CURRENT = new ThreadLocal<>();

    public static ThreadEventLoop getInstance() {
        ThreadLocal threadLocal = CURRENT;
        ThreadEventLoop eventLoop = (ThreadEventLoop) threadLocal.get();
        if (eventLoop != null) {
            return eventLoop;
        }
        BlockingThreadEventLoop blockingEventLoop = new BlockingThreadEventLoop(Thread.currentThread());
        threadLocal.set(blockingEventLoop);
        return blockingEventLoop;
    }
}
