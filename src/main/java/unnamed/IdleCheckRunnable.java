package unnamed;

// IdleCheckScheduler's check (kind 0, the only one in the tree): after two interactive minutes, a quiet health check.
public final class IdleCheckRunnable implements Runnable {
    public final int kind;
    public final IdleCheckScheduler scheduler;

    public IdleCheckRunnable(int kind, IdleCheckScheduler scheduler) {
        this.kind = kind;
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        scheduler.scheduled = false;
        scheduler.host.tickHelper.postHealthNotifications(true);
    }
}
