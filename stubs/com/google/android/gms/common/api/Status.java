// Stand-in for com.google.android.gms.common.api.Status: a status code (0 success; 14 interrupted, 15 timeout,
// 16 canceled, 4 sign-in required ...) with a message.
package com.google.android.gms.common.api;

import android.os.Parcel;

import unnamed.ParcelableBase;
import unnamed.Result;
import unnamed.SafeParcelWriter;

public final class Status extends ParcelableBase implements Result {
    public static final Status o = new Status(0, null);
    public static final Status p = new Status(14, null);
    public static final Status r = new Status(15, null);
    public static final Status s = new Status(16, null);

    public final int code;
    public final String message;

    public Status(int code, String message) {
        this.code = code;
        this.message = message;
    }

    // isSuccess
    public boolean b() {
        return code <= 0;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        SafeParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(code);
        SafeParcelWriter.writeString(parcel, 2, message);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + code + ", message=" + message + "}";
    }
}
