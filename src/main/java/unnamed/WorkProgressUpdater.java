package unnamed;

import androidx.work.impl.WorkDatabase;

/**
 * Holds the work database and its processor; TAG is computed once at class load.
 */
public final class WorkProgressUpdater {
    public static final String TAG = LogUtil.tagFor("WorkProgressUpdater");
    public final WorkDatabase workDatabase;
    public final NativeChannelHandler processor;

    public WorkProgressUpdater(WorkDatabase workDatabase, NativeChannelHandler processor) {
        this.workDatabase = workDatabase;
        this.processor = processor;
    }
}
