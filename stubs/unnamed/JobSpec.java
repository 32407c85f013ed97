// Stand-in for androidx.work.WorkRequest: an id, the WorkSpec to store and the tags (the worker's class name first).
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public abstract class JobSpec {
    public final UUID id;
    public final WorkSpecRecord workSpec;
    public final Set tags;

    public JobSpec(UUID id, WorkSpecRecord workSpec, LinkedHashSet tags) {
        this.id = id;
        this.workSpec = workSpec;
        this.tags = tags;
    }
}
