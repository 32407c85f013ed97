/*
 * Parcelable result holding two ints and an optional Intent. Its Status is chosen by resultCode,
 * and it is written as numbered fields through SafeParcelWriter.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class ResolutionResult extends ParcelableBase implements Result {
    public static final Parcelable.Creator<ResolutionResult> CREATOR = new ParcelableCreator(13);
    public final int code;
    public final int resultCode;
    public final Intent intent;

    public ResolutionResult(int code, int resultCode, Intent intent) {
        this.code = code;
        this.resultCode = resultCode;
        this.intent = intent;
    }

    @Override
    public final Status getStatus() {
        // resultCode 0 selects one shared Status and any other value selects the other.
        return this.resultCode == 0 ? Status.o : Status.s;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // beginObjectHeader returns the start position that finishObjectHeader needs to close the
        // object. Fields 1 and 2 each get a header of length 4 before their int, and field 3 holds
        // the Intent.
        int start = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        SafeParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.code);
        SafeParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.resultCode);
        SafeParcelWriter.writeParcelable(parcel, 3, this.intent, i);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
