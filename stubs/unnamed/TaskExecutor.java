// Stand-in for androidx.work.impl.utils.taskexecutor.TaskExecutor: m runs a task on its serial background thread.
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void m(Runnable task) {
        this.executor.execute(task);
    }
}
