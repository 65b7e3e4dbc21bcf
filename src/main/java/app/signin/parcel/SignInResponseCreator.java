package app.signin.parcel;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

//SignInResponse的创建器
public final class SignInResponseCreator implements Parcelable.Creator {
    /**
     * Reads fields until the end offset. Unknown ids are skipped, and absent ones keep 0 or null.
     * Field 1 is the version and field 2 the status code, matching writeToParcel.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int r = k0.b_2.r(parcel);
        int i = 0;
        int i2 = 0;
        Intent intent = null;
        while (parcel.dataPosition() < r) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == 1) {
                i2 = k0.b_2.n(parcel, readInt);
            } else if (c == 2) {
                i = k0.b_2.n(parcel, readInt);
            } else if (c != 3) {
                k0.b_2.q(parcel, readInt);
            } else {
                intent = k0.b_2.d(parcel, readInt, Intent.CREATOR);
            }
        }
        k0.b_2.j(parcel, r);
        return new SignInResponse(i2, i, intent);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SignInResponse[i];
    }
}
