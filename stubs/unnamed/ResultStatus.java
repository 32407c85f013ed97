// Stand-in for Play services' RootTelemetryConfiguration: this app configures no telemetry, so it has no fields.
package unnamed;

import android.os.Parcel;

public final class ResultStatus extends ParcelableBase {
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel, 20293));
    }
}
