// Stand-in for androidx.arch.core.executor.TaskExecutor: the base of the IO/main executors.
package unnamed;

public abstract class ExecutorBase {
}
