/*
 * Wraps one boolean as a Parcelable in the SafeParcel layout: an object header, one field holding
 * the flag, then the header is closed. CREATOR supplies instances when reading back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class BooleanParcelable extends ParcelableBase {
    public static final Parcelable.Creator<BooleanParcelable> CREATOR = new ParcelableCreator(5);
    public final boolean value;

    public BooleanParcelable(boolean z) {
        this.value = z;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // Fails fast with a NullPointerException when no parcel is given.
        parcel.getClass();
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        SafeParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.value ? 1 : 0);
        // Closing needs the position that beginObjectHeader returned, so the header must be opened
        // before any field is written.
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
