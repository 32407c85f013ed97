package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class lg extends ParcelableBase {

    public static final Parcelable.Creator<lg> CREATOR = new ParcelableCreator(7);

    // Writes an empty object: only the header and its closing length.
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        // c0 needs the position b0 returned to close the header.
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
