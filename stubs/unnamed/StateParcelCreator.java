// Stand-in for ParcelableSnapshotMutableState.CREATOR: reads the value and the policy code written by writeToParcel.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StateParcelCreator implements Parcelable.ClassLoaderCreator<ParcelableState> {
    public final int kind;

    public StateParcelCreator(int kind) { this.kind = kind; }

    @Override public ParcelableState createFromParcel(Parcel parcel) { return createFromParcel(parcel, null); }

    @Override public ParcelableState createFromParcel(Parcel parcel, ClassLoader loader) {
        Object value = parcel.readValue(loader != null ? loader : getClass().getClassLoader());
        int code = parcel.readInt();
        MutationPolicy policy = code == 0 ? MutationPolicy.STRUCTURAL : code == 1 ? MutationPolicy.REFERENTIAL : MutationPolicy.NEVER_EQUAL;
        // A negative code gives NEVER_EQUAL here; Compose throws for any code but 0, 1 or 2.
        if (code > 2) throw new IllegalStateException("Unsupported MutableState policy " + code + " was restored");
        return new ParcelableState(value, policy);
    }

    @Override public ParcelableState[] newArray(int size) { return new ParcelableState[size]; }
}
