// Stand-in for androidx.work.impl.StartStopToken: the handle a run of one work generation is started and stopped by.
package unnamed;

public final class StartStopToken {
    public final WorkGenerationalId id;

    public StartStopToken(WorkGenerationalId id) {
        this.id = id;
    }
}
