/*
 * Holds one snapshot-aware value that can be written to a Parcel. The constructor starts a chain
 * of StateRecords tagged with the current snapshot id. getValue reports the read to the snapshot's
 * observer, then picks the record readable for that snapshot, retrying once under the registry
 * lock. mergeRecord keeps the current record only when the policy calls the two values equivalent,
 * and writeToParcel stores the value followed by a code for the policy.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableState implements Parcelable {

    public static final Parcelable.Creator<ParcelableState> CREATOR = new StateParcelCreator(0);

    public final IntBox lock = new IntBox(0);

    public final MutationPolicy policy;

    public StateRecord current;

    public ParcelableState(Object obj, MutationPolicy policy) {
        this.policy = policy;
        SnapshotHandle snapshot = SnapshotRegistry.currentSnapshot();
        StateRecord record = new StateRecord(snapshot.id(), obj);
        if (!(snapshot instanceof GlobalSnapshotHandle)) {
            // When the current snapshot is not the global one, a second record tagged with id 1
            // and holding the same value is chained after the first.
            record.next = new StateRecord(1L, obj);
        }
        this.current = record;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final Object getValue() {
        StateRecord record = this.current;
        SnapshotHandle snapshot = SnapshotRegistry.currentSnapshot();
        CommandHandler readObserver = snapshot.readObserver();
        // The observer is told before the record is resolved, so a read that then throws has still
        // been reported.
        if (readObserver != null) {
            readObserver.invoke(this);
        }
        StateRecord readable = SnapshotRegistry.readable(record, snapshot.id(), snapshot.invalidIds());
        // No record is readable for this snapshot, so the lookup is retried under
        // SnapshotRegistry.lock with a fresh snapshot and the latest chain head, since both may
        // have changed meanwhile; if it still finds none, the read throws.
        if (readable == null) {
            synchronized (SnapshotRegistry.lock) {
                SnapshotHandle lockedSnapshot = SnapshotRegistry.currentSnapshot();
                StateRecord latest = this.current;
                readable = SnapshotRegistry.readable(latest, lockedSnapshot.id(), lockedSnapshot.invalidIds());
                if (readable == null) {
                    throw new IllegalStateException("Reading a state that was created after the snapshot was taken or in a snapshot that has not yet been applied");
                }
            }
        }
        return readable.value;
    }

    public final StateRecord mergeRecord(StateRecord previous, StateRecord current, StateRecord applied) {
        Object currentValue = current.value;
        Object appliedValue = applied.value;
        // Returns null when the policy finds the current and applied values not equivalent;
        // previous is never read.
        return this.policy.equivalent(currentValue, appliedValue) ? current : null;
    }

    @Override
    public final String toString() {
        return "MutableState(value=" + SnapshotRegistry.currentRecord(this.current).value + ")@" + hashCode();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i2) {
        parcel.writeValue(getValue());
        int policyCode;
        // Example: a REFERENTIAL policy writes the value and then the int 1; STRUCTURAL writes 0
        // and NEVER_EQUAL writes 2.
        if (ObjectUtils.areEqual(this.policy, MutationPolicy.STRUCTURAL)) {
            policyCode = 0;
        } else if (ObjectUtils.areEqual(this.policy, MutationPolicy.REFERENTIAL)) {
            policyCode = 1;
        } else {
            // Any other policy goes to StateErrors.throwIllegalState, and no policy int is
            // written.
            if (!ObjectUtils.areEqual(this.policy, MutationPolicy.NEVER_EQUAL)) {
                StateErrors.throwIllegalState("Only known types of MutableState's SnapshotMutationPolicy are supported");
                return;
            }
            policyCode = 2;
        }
        parcel.writeInt(policyCode);
    }
}
