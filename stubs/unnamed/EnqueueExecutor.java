// Stand-in for androidx.work.impl.utils.EnqueueRunnable.enqueue: stores the requests in one transaction, then schedules them.
package unnamed;

public final class EnqueueExecutor {
    public static void execute(EnqueueTask task) {
        WorkScheduler manager = task.manager;
        manager.workDatabase.p(task);
        WorkUtils.schedule(manager.configuration, manager.workDatabase, manager.schedulers);
    }
}
