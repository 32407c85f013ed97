// Stand-in for androidx.work.impl.Schedulers: hands the enqueued work no scheduler has yet to every scheduler.
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.List;

public final class WorkUtils {
    public static void schedule(WorkConfiguration configuration, WorkDatabase db, List schedulers) {
        List eligible;
        db.b();
        try {
            eligible = db.x().getEligibleForScheduling();
            long now = System.currentTimeMillis();
            for (Object o : eligible) ((WorkSpecRecord) o).scheduleRequestedAt = now;
            db.q();
        } finally {
            db.m();
        }
        if (eligible.isEmpty()) return;
        for (Object s : schedulers) ((SchedulerBackend) s).schedule(eligible);
    }
}
