// Stand-in for androidx.work.OneTimeWorkRequest.
package unnamed;

import java.util.LinkedHashSet;
import java.util.UUID;

public final class JobSpecImpl extends JobSpec {
    public JobSpecImpl(UUID id, WorkSpecRecord workSpec, LinkedHashSet tags) {
        super(id, workSpec, tags);
    }
}
