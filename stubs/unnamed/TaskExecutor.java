// Stand-in for androidx.work.impl.utils.taskexecutor.TaskExecutor: tasks run one at a time on its background thread.
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void executeOnTaskThread(Runnable task) {
        this.executor.execute(task);
    }
}
