package app.signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import j0.c0_2;

/**
 * Parcelable pairing a code with a c0_2 payload. Field ids 1 and 2 must match ResultHolderCreator.
 */
public final class ResultHolder extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResultHolder> CREATOR = new ResultHolderCreator();
    public final int code;
    public final c0_2 data;

    public ResultHolder(int code, c0_2 data) {
        this.code = code;
        this.data = data;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        parcel.writeInt(262145);
        parcel.writeInt(code);
        SafeParcelWriter.writeParcelable(parcel, 2, data, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
