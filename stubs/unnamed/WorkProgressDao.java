// Stand-in for androidx.work.impl.model.WorkProgressDao: the last progress each running work reported, in memory.
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.HashMap;

public final class WorkProgressDao {
    public final WorkDatabase database;
    final HashMap progress = new HashMap();

    public WorkProgressDao(WorkDatabase database) {
        this.database = database;
    }

    public synchronized void insert(WorkProgress item) {
        this.progress.put(item.workSpecId, item.progress);
    }

}
