// Stand-in for Play services' ApiMetadata, sent after each identity request: this app sets none, so it is empty.
package unnamed;

import android.os.Parcel;

public final class ApiMetadata extends ParcelableBase {
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel, 20293));
    }
}
