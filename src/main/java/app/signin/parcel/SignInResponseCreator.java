package app.signin.parcel;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

//SignInResponse的创建器
public final class SignInResponseCreator implements Parcelable.Creator {
    /**
     * Reads fields until the end offset. Unknown ids are skipped, and absent ones keep 0 or null.
     * Field 1 is the version and field 2 the status code, matching writeToParcel.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        int i2 = 0;
        Intent intent = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == 1) {
                i2 = SafeParcelReader.readInt(parcel, readInt);
            } else if (c == 2) {
                i = SafeParcelReader.readInt(parcel, readInt);
            } else if (c != 3) {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                intent = SafeParcelReader.createParcelable(parcel, readInt, Intent.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SignInResponse(i2, i, intent);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SignInResponse[i];
    }
}
