/*
 * Wraps one PendingIntent and writes it to a Parcel as field 1 inside a SafeParcelWriter object
 * header.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class PendingIntentParcelable extends ParcelableBase {
    public static final Parcelable.Creator<PendingIntentParcelable> CREATOR = new ParcelableCreator(3);
    public final PendingIntent pendingIntent;

    public PendingIntentParcelable(PendingIntent pendingIntent) {
        super();
        this.pendingIntent = pendingIntent;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // Throws NullPointerException on a null parcel before anything is written.
        parcel.getClass();
        // The returned position must be passed to finishObjectHeader after the last field is
        // written.
        int header = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        SafeParcelWriter.writeParcelable(parcel, 1, this.pendingIntent, flags);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
