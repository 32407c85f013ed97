// Stand-in for WorkManager's unique-work enqueue (WorkContinuationImpl + EnqueueRunnable): kind 0 applies the
// ExistingPolicy, kind 1 is ExistingPeriodicPolicy.UPDATE (the pending work takes the new spec, keeping its id).
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class EnqueueTask implements Runnable {
    public final WorkScheduler manager;
    public final String name;
    public final ExistingPolicy policy;
    public final List requests;
    public final int kind;

    public EnqueueTask(WorkScheduler manager, String name, ExistingPolicy policy, List requests, int kind) {
        this.manager = manager;
        this.name = name;
        this.policy = policy;
        this.requests = requests;
        this.kind = kind;
    }

    @Override
    public void run() {
        WorkSpecDao dao = this.manager.workDatabase.x();
        ArrayList pending = new ArrayList();
        for (Object o : dao.getIdsAndStates(this.name)) {
            IdAndState item = (IdAndState) o;
            // Finished work under the name is dropped; only pending or running work counts.
            if (item.state.isFinished()) dao.delete(item.id);
            else pending.add(item.id);
        }
        if (!pending.isEmpty()) {
            if (this.kind == 1) {
                String id = (String) pending.get(0);
                WorkSpecRecord old = dao.getWorkSpec(id);
                JobSpec request = (JobSpec) this.requests.get(0);
                WorkSpecRecord updated = WorkSpecRecord.copy(request.workSpec, id, null, null, null, 0, 0L, 0, 0, 0L, 0, 33554430);
                boolean running;
                synchronized (this.manager.processor.lock) {
                    running = this.manager.processor.getWorker(id) != null;
                }
                if (!running) this.manager.cancel(id);
                new UpdateTask(this.manager.workDatabase, old, updated, this.manager.schedulers, id, request.tags, running).run();
                return;
            }
            if (this.policy == ExistingPolicy.KEEP) return;
            if (this.policy == ExistingPolicy.REPLACE) {
                for (Object id : pending) new UpdateRunnable(this.manager.workDatabase, (String) id, this.manager, 0).run();
            }
            // APPEND and APPEND_OR_REPLACE: the new work is added beside the pending one (no chains here).
        }
        long now = System.currentTimeMillis();
        for (Object o : this.requests) {
            JobSpec request = (JobSpec) o;
            request.workSpec.lastEnqueueTime = now;
            dao.insert(request.workSpec, this.name, request.tags);
        }
    }
}
