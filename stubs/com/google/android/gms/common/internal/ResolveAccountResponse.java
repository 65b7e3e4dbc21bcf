// Stand-in for Play services' ResolveAccountResponse: its result code.
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class ResolveAccountResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResolveAccountResponse> CREATOR = new Parcelable.Creator<ResolveAccountResponse>() {
        @Override public ResolveAccountResponse createFromParcel(Parcel parcel) { return new ResolveAccountResponse(parcel.readInt()); }
        @Override public ResolveAccountResponse[] newArray(int size) { return new ResolveAccountResponse[size]; }
    };
    public final int code;

    public ResolveAccountResponse(int code) {
        this.code = code;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes a bare int, not Play services' safe-parcel object with a ConnectionResult.
        parcel.writeInt(code);
    }
}
