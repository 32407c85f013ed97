// Stand-in for com.google.android.gms.common.api.Scope: one OAuth scope, l = its URI.
package com.google.android.gms.common.api;

import android.os.Parcel;

import unnamed.ParcelableBase;
import unnamed.SafeParcelWriter;

public final class Scope extends ParcelableBase {
    public final String l;

    public Scope(String uri) {
        this.l = uri;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        SafeParcelWriter.writeString(parcel, 1, l);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
