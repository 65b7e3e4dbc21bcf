// Stand-in for Play services' ResolveAccountRequest: its version code.
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class ResolveAccountRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResolveAccountRequest> CREATOR = new Parcelable.Creator<ResolveAccountRequest>() {
        @Override public ResolveAccountRequest createFromParcel(Parcel parcel) { return new ResolveAccountRequest(parcel.readInt()); }
        @Override public ResolveAccountRequest[] newArray(int size) { return new ResolveAccountRequest[size]; }
    };
    public final int code;

    public ResolveAccountRequest(int code) {
        this.code = code;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes a bare int, not Play services' safe-parcel object with the account.
        parcel.writeInt(code);
    }
}
