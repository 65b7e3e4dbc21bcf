/*
 * Parcelable that carries an int code, a ConnectionResult and an optional ResolveAccountResponse
 * in the SafeParcel field layout that ConnectionHolderCreator reads back.
 */
package app.signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ConnectionHolder extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ConnectionHolder> CREATOR = new ConnectionHolderCreator();
    public final int code;
    public final ConnectionResult primary;
    @Nullable
    public final ResolveAccountResponse secondary;

    public ConnectionHolder(int code, ConnectionResult primary, @Nullable ResolveAccountResponse secondary) {
        this.code = code;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // The code is written by hand as a fixed header int followed by the raw value, not through
        // SafeParcelWriter. The creator reads code under field id 1.
        parcel.writeInt(262145);
        parcel.writeInt(code);
        SafeParcelWriter.writeParcelable(parcel, 2, primary, flags, false);
        // Because of the false flag, a null secondary is left out of the parcel, and the creator
        // then rebuilds it as null.
        SafeParcelWriter.writeParcelable(parcel, 3, secondary, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
