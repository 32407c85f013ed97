/*
 * Keeps a WorkDatabase and a WorkProcessor, both fixed at construction, together with a log tag
 * prefixed through LogUtil.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

public final class WorkProgressUpdater {
    public static final String TAG = LogUtil.tagWithPrefix("WorkProgressUpdater");
    public final WorkDatabase workDatabase;
    public final WorkProcessor processor;

    public WorkProgressUpdater(WorkDatabase workDatabase, WorkProcessor processor) {
        this.workDatabase = workDatabase;
        this.processor = processor;
    }
}
