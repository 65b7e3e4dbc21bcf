// Stand-in for Play services' OAuth scope parcel.
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class Scope extends AbstractSafeParcelable {
    public static final Parcelable.Creator<Scope> CREATOR = new Parcelable.Creator<Scope>() {
        @Override public Scope createFromParcel(Parcel parcel) { return new Scope(parcel.readString()); }
        @Override public Scope[] newArray(int size) { return new Scope[size]; }
    };
    public final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes a bare string, not Play services' safe-parcel object.
        parcel.writeString(uri);
    }
}
