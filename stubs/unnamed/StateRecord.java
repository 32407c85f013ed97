// Stand-in for androidx.compose.runtime.snapshots.StateRecord: one value of a state as of a snapshot id, chained to older ones.
package unnamed;

public final class StateRecord {
    public final long snapshotId;
    public Object value;
    public StateRecord next;

    public StateRecord(long snapshotId, Object value) {
        this.snapshotId = snapshotId;
        this.value = value;
    }
}
