// Stand-in for an R8 runnable group; kind 8 runs the due action of a ScheduledPost's host.
package unnamed;

public final class PostTask implements Runnable {
    public final int kind;
    public final Object target;

    public PostTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((ScheduledPost) target).host.onDue.run();
    }
}
