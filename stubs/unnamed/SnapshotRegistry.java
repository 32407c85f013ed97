// Stand-in for androidx.compose.runtime.snapshots.SnapshotKt: the current snapshot (per thread, else global) and record lookup.
package unnamed;

import java.util.Set;

public final class SnapshotRegistry {
    public static final Object lock = new Object();
    public static final GlobalSnapshotHandle global = new GlobalSnapshotHandle(2);
    public static final ThreadLocal<SnapshotHandle> threadSnapshot = new ThreadLocal<>();

    public static SnapshotHandle currentSnapshot() {
        SnapshotHandle snapshot = threadSnapshot.get();
        return snapshot != null ? snapshot : global;
    }

    // The newest record not newer than id and not made by an invalid snapshot; null if none.
    public static StateRecord readable(StateRecord record, long id, Set<Long> invalid) {
        StateRecord best = null;
        for (StateRecord r = record; r != null; r = r.next) {
            if (r.snapshotId != 0 && r.snapshotId <= id && !invalid.contains(r.snapshotId)
                    && (best == null || best.snapshotId < r.snapshotId)) best = r;
        }
        return best;
    }

    public static StateRecord currentRecord(StateRecord record) {
        SnapshotHandle snapshot = currentSnapshot();
        StateRecord readable = readable(record, snapshot.id(), snapshot.invalidIds());
        if (readable == null) StateErrors.throwIllegalState("Reading a state that was created after the snapshot was taken or in a snapshot that has not yet been applied");
        return readable;
    }
}
