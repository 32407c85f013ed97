// Stand-in for com.google.android.gms.auth.api.identity.ClearTokenRequest: the access token to drop from the cache.
package com.google.android.gms.auth.api.identity;

import android.os.Parcel;

import unnamed.ParcelableBase;
import unnamed.SafeParcelWriter;

public final class ClearTokenRequest extends ParcelableBase {
    public final String token;

    public ClearTokenRequest(String token) {
        this.token = token;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        SafeParcelWriter.writeString(parcel, 1, token);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
