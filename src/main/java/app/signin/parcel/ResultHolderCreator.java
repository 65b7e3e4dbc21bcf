package app.signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ResolveAccountRequest;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

//ResultHolder的创建器
public final class ResultHolderCreator implements Parcelable.Creator {
    /**
     * Reads the code from field 1 and data from field 2 until the end offset. Unknown ids are
     * skipped, and missing fields stay 0 or null.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int readInt;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        ResolveAccountRequest data = null;
        while (parcel.dataPosition() < end) {
            readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == 1) {
                i = SafeParcelReader.readInt(parcel, readInt);
            } else if (c == 2) {
                data = SafeParcelReader.createParcelable(parcel, readInt, ResolveAccountRequest.CREATOR);
            } else {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ResultHolder(i, data);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ResultHolder[i];
    }
}
