// Stand-in for androidx.work.impl.Scheduler: is given enqueued work to run when due, and can drop it again.
package unnamed;

import java.util.List;

public interface SchedulerBackend {
    void schedule(List workSpecs);

    void cancel(String workSpecId);
}
