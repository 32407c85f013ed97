// Stand-in for androidx.work.WorkManager (WorkManagerImpl): one per process. Unique work is kept by name in the
// in-memory WorkDatabase; it is also the only scheduler: due work runs on the configuration's executor through
// WorkProcessor, and periodic or retried work is scheduled again when a run ends. Constraints are treated as met.
package unnamed;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class WorkScheduler implements SchedulerBackend, ResultListener {
    static WorkScheduler instance;
    public final Context context;
    public final WorkConfiguration configuration = new WorkConfiguration();
    public final WorkDatabase workDatabase = new WorkDatabase();
    public final WorkProcessor processor;
    public final List schedulers = Collections.singletonList(this);
    final HashMap due = new HashMap();

    WorkScheduler(Context context) {
        this.context = context;
        this.processor = new WorkProcessor(context, this.workDatabase);
        this.processor.listeners.add(this);
    }

    public static synchronized WorkScheduler getInstance(Context context) {
        if (instance == null) instance = new WorkScheduler(context.getApplicationContext());
        return instance;
    }

    public void enqueueUniqueWork(String name, ExistingPolicy policy, JobSpec request) {
        enqueue(new EnqueueTask(this, name, policy, Collections.singletonList(request), 0));
    }

    public void enqueueUniquePeriodicWork(String name, ExistingPeriodicPolicy policy, JobSpec request) {
        ExistingPolicy p = policy == ExistingPeriodicPolicy.KEEP ? ExistingPolicy.KEEP : ExistingPolicy.REPLACE;
        enqueue(new EnqueueTask(this, name, p, Collections.singletonList(request), policy == ExistingPeriodicPolicy.UPDATE ? 1 : 0));
    }

    void enqueue(EnqueueTask task) {
        this.configuration.executor.execute(() -> EnqueueExecutor.execute(task));
    }

    public void cancelUniqueWork(String name) {
        this.configuration.executor.execute(() -> new DatabaseTask(this, name).get());
    }

    @Override
    public synchronized void schedule(List workSpecs) {
        for (Object o : workSpecs) {
            WorkSpecRecord spec = (WorkSpecRecord) o;
            WorkGenerationalId id = new WorkGenerationalId(spec.id, spec.generation);
            long delay = Math.max(0L, spec.nextRunTime() - System.currentTimeMillis());
            Future previous = (Future) this.due.put(spec.id, this.configuration.executor.schedule(
                    () -> this.processor.startWork(new StartStopToken(id), new RuntimeExtras()), delay, TimeUnit.MILLISECONDS));
            if (previous != null) previous.cancel(false);
        }
    }

    @Override
    public synchronized void cancel(String workSpecId) {
        Future f = (Future) this.due.remove(workSpecId);
        if (f != null) f.cancel(false);
    }

    // A run ended: periodic and retried work are enqueued again and need scheduling.
    @Override
    public void onResult(WorkGenerationalId id, boolean needsReschedule) {
        if (needsReschedule) WorkUtils.schedule(this.configuration, this.workDatabase, this.schedulers);
    }
}
