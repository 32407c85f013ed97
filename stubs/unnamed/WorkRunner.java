// Stand-in for androidx.work.impl.utils.WorkForegroundUpdater: where setForegroundAsync finds the spec and the processor.
package unnamed;

public final class WorkRunner {
    public final WorkSpecDao registry;
    public final WorkProcessor tracker;

    public WorkRunner(WorkSpecDao registry, WorkProcessor tracker) {
        this.registry = registry;
        this.tracker = tracker;
    }
}
