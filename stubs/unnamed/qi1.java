// Stand-in for androidx.work.impl.StartStopToken: the handle a run of one work generation is started and stopped by.
package unnamed;

public final class qi1 {
    public final WorkGenerationalId id;

    public qi1(WorkGenerationalId id) {
        this.id = id;
    }
}
