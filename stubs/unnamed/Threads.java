// Stand-in for androidx.sqlite's current thread id helper.
package unnamed;

public final class Threads {
    public static long currentThreadId() {
        return Thread.currentThread().getId();
    }
}
