// Stand-in for WorkManager's updateWork transaction: the updated spec keeps the old one's state, attempts and
// period count, gets the next generation and the request's tags; idle work will be scheduled again.
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.List;
import java.util.Set;

public final class UpdateTask implements Runnable {
    public final WorkDatabase db;
    public final WorkSpecRecord old;
    public final WorkSpecRecord updated;
    public final List schedulers;
    public final String id;
    public final Set tags;
    public final boolean running;

    public UpdateTask(WorkDatabase db, WorkSpecRecord old, WorkSpecRecord updated, List schedulers, String id, Set tags, boolean running) {
        this.db = db;
        this.old = old;
        this.updated = updated;
        this.schedulers = schedulers;
        this.id = id;
        this.tags = tags;
        this.running = running;
    }

    @Override
    public void run() {
        WorkSpecRecord spec = this.updated;
        spec.state = this.old.state;
        spec.runAttemptCount = this.old.runAttemptCount;
        spec.lastEnqueueTime = this.old.lastEnqueueTime;
        spec.periodCount = this.old.periodCount;
        spec.generation = this.old.generation + 1;
        if (!this.running) spec.scheduleRequestedAt = -1L;
        WorkSpecDao dao = this.db.x();
        dao.update(spec);
        dao.tags.put(this.id, this.tags);
    }
}
