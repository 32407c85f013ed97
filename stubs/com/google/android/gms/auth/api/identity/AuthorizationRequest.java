// Stand-in for com.google.android.gms.auth.api.identity.AuthorizationRequest: the OAuth scopes asked for.
package com.google.android.gms.auth.api.identity;

import android.os.Parcel;

import com.google.android.gms.common.api.Scope;

import java.util.List;

import unnamed.ParcelableBase;
import unnamed.SafeParcelWriter;

public final class AuthorizationRequest extends ParcelableBase {
    public final List<Scope> scopes;

    public AuthorizationRequest(List<Scope> scopes) {
        this.scopes = scopes;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        int list = SafeParcelWriter.beginObjectHeader(parcel, 1);
        parcel.writeTypedList(scopes);
        SafeParcelWriter.finishObjectHeader(parcel, list);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
