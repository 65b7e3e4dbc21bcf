/*
 * Request wrapper that SignInServiceClient.signIn writes into its transaction, with code and data
 * in the field order the creator reads.
 */
package app.signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ResolveAccountRequest;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Parcelable pairing a code with a ResolveAccountRequest payload. Field ids 1 and 2 must match
 * ResultHolderCreator.
 */
public final class ResultHolder extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResultHolder> CREATOR = new ResultHolderCreator();
    public final int code;
    public final ResolveAccountRequest data;

    public ResultHolder(int code, ResolveAccountRequest data) {
        this.code = code;
        this.data = data;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // As in the other holders, code is written as a fixed header int and a raw value instead
        // of through SafeParcelWriter.
        parcel.writeInt(262145);
        parcel.writeInt(code);
        // Because of the false flag, a null data is left out of the parcel and reads back as null.
        SafeParcelWriter.writeParcelable(parcel, 2, data, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
