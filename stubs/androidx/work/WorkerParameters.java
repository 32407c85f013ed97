// Stand-in for androidx.work.WorkerParameters: what a worker is told about the work it runs.
package androidx.work;

import java.util.Set;
import java.util.UUID;

import unnamed.WorkData;
import unnamed.RuntimeExtras;

public final class WorkerParameters {
    public final UUID id;
    public final WorkData inputData;
    public final Set tags;
    public final int runAttemptCount;
    public final RuntimeExtras runtimeExtras;

    public WorkerParameters(UUID id, WorkData inputData, Set tags, int runAttemptCount, RuntimeExtras runtimeExtras) {
        this.id = id;
        this.inputData = inputData;
        this.tags = tags;
        this.runAttemptCount = runAttemptCount;
        this.runtimeExtras = runtimeExtras;
    }
}
