// Stand-in for com.google.android.gms.auth.api.identity.RevokeAccessRequest: the account and scopes whose access
// is revoked.
package com.google.android.gms.auth.api.identity;

import android.accounts.Account;
import android.os.Parcel;

import com.google.android.gms.common.api.Scope;

import java.util.List;

import unnamed.ParcelableBase;
import unnamed.SafeParcelWriter;

public final class RevokeAccessRequest extends ParcelableBase {
    public final Account account;
    public final List<Scope> scopes;

    public RevokeAccessRequest(Account account, List<Scope> scopes) {
        this.account = account;
        this.scopes = scopes;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        SafeParcelWriter.writeParcelable(parcel, 1, account, flags);
        int list = SafeParcelWriter.beginObjectHeader(parcel, 2);
        parcel.writeTypedList(scopes);
        SafeParcelWriter.finishObjectHeader(parcel, list);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
