/*
 * Holds a WorkScheduler and a work spec id, and on get() passes an UpdateRunnable built from them
 * to the scheduler's database through p, then calls WorkUtils.schedule with the scheduler's
 * configuration, database and schedulers, returning Unit.INSTANCE.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

public final class DatabaseTask implements ResultBlock {

    // Selects which of the two transactions invoke() runs.
    public final int kind;
    public final WorkScheduler wrapper;
    public final String workSpecId;

    /**
     * The (WorkScheduler, String) argument order sets kind 0, which get() turns into a last
     * UpdateRunnable argument of 1.
     */
    public DatabaseTask(WorkScheduler wrapper, String workSpecId) {
        this.kind = 0;
        this.wrapper = wrapper;
        this.workSpecId = workSpecId;
    }

    @Override
    public final Object get() {
        // Both branches run UpdateRunnable through db.p, differing only in its last argument, then
        // call WorkUtils.schedule.
        switch (this.kind) {
            case 0:
                Unit unit = Unit.INSTANCE;
                WorkScheduler workScheduler = this.wrapper;
                String specId = this.workSpecId;
                WorkDatabase db = workScheduler.workDatabase;
                db.p(new UpdateRunnable(db, specId, workScheduler, 1));
                // Scheduling comes after p returns, so an exception thrown from p skips it.
                WorkUtils.schedule(workScheduler.configuration, db, workScheduler.schedulers);
                return unit;
            default:
                Unit unit2 = Unit.INSTANCE;
                WorkScheduler workScheduler2 = this.wrapper;
                String specId2 = this.workSpecId;
                WorkDatabase db2 = workScheduler2.workDatabase;
                db2.p(new UpdateRunnable(db2, specId2, workScheduler2, 0));
                WorkUtils.schedule(workScheduler2.configuration, db2, workScheduler2.schedulers);
                return unit2;
        }
    }

    /**
     * The reversed (String, WorkScheduler) order sets kind 1; get() sends any kind other than 0 to
     * its default branch, which passes 0.
     */
    public DatabaseTask(String workSpecId, WorkScheduler wrapper) {
        this.kind = 1;
        this.workSpecId = workSpecId;
        this.wrapper = wrapper;
    }
}
