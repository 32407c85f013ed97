// Stand-in for androidx.compose.runtime.snapshots.GlobalSnapshot: the snapshot used outside any nested one.
package unnamed;

public final class GlobalSnapshotHandle extends SnapshotHandle {
    public GlobalSnapshotHandle(long id) { super(id, null, null); }
}
