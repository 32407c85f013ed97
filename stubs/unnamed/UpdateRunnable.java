// Stand-in for androidx.work.impl.utils.CancelWorkRunnable: kind 0 cancels the work with that id, kind 1 all work
// under that unique name; pending work becomes CANCELLED, a running worker is stopped, schedulers drop it.
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;

public final class UpdateRunnable implements Runnable {
    public final WorkDatabase db;
    public final String key;
    public final WorkScheduler manager;
    public final int kind;

    public UpdateRunnable(WorkDatabase db, String key, WorkScheduler manager, int kind) {
        this.db = db;
        this.key = key;
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        WorkSpecDao dao = this.db.x();
        ArrayList ids = new ArrayList();
        if (this.kind == 0) ids.add(this.key);
        else for (Object o : dao.getIdsAndStates(this.key)) ids.add(((IdAndState) o).id);
        for (Object o : ids) {
            String id = (String) o;
            WorkSpecRecord spec = dao.getWorkSpec(id);
            if (spec != null && !spec.state.isFinished()) spec.state = WorkState.CANCELLED;
            this.manager.processor.stopWork(id);
            for (Object s : this.manager.schedulers) ((SchedulerBackend) s).cancel(id);
        }
    }
}
