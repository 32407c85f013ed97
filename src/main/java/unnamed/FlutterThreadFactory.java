/*
 * Creates threads named with a fixed prefix plus a counter that starts at zero and rises by one
 * per thread.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class FlutterThreadFactory implements ThreadFactory {
    public int threadIndex = 0;
 
    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        thread.setName("flutter-worker-" + this.threadIndex++);
        return thread;
    }
}
