package app.signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

//ConnectionHolder的创建器
public final class ConnectionHolderCreator implements Parcelable.Creator {
    /**
     * Field 3 fills the optional secondary, so a parcel without it yields null. Any id other than
     * 1 to 3 is skipped. The offset from validateObjectHeader bounds the loop.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int readInt;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ResolveAccountResponse secondary = null;
        ConnectionResult primary = null;
        int i = 0;
        while (parcel.dataPosition() < end) {
            readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == 1) {
                i = SafeParcelReader.readInt(parcel, readInt);
            } else if (c == 2) {
                primary = SafeParcelReader.createParcelable(parcel, readInt, ConnectionResult.CREATOR);
            } else if (c != 3) {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                secondary = SafeParcelReader.createParcelable(parcel, readInt, ResolveAccountResponse.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ConnectionHolder(i, primary, secondary);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ConnectionHolder[i];
    }
}
