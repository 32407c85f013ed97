// Stand-in for androidx.compose.runtime.snapshots.Snapshot: an id, the ids it must not see, and a read observer.
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class SnapshotHandle {
    public final long id;
    public final Set<Long> invalid;
    public final CommandHandler readObserver;

    public SnapshotHandle(long id, Set<Long> invalid, CommandHandler readObserver) {
        this.id = id;
        this.invalid = invalid != null ? invalid : new HashSet<>();
        this.readObserver = readObserver;
    }

    public long id() { return id; }

    public Set<Long> invalidIds() { return invalid; }

    public CommandHandler readObserver() { return readObserver; }
}
