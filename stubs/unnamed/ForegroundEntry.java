// Stand-in for androidx.work.impl.WorkerWrapper as the Processor keeps it: the spec being run and its worker.
package unnamed;

import androidx.work.Worker;

public final class ForegroundEntry {
    public final WorkSpecRecord workSpec;
    public volatile Worker worker;

    public ForegroundEntry(WorkSpecRecord workSpec) {
        this.workSpec = workSpec;
    }
}
