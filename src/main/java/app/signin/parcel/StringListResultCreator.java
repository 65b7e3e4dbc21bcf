package app.signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

//状态结果对象的创建器
public final class StringListResultCreator implements Parcelable.Creator {
    /**
     * Field 1 is the string list and field 2 the title. Other ids are skipped, and a missing field
     * stays null.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int r = k0.b_2.r(parcel);
        ArrayList<String> readStringList = null;
        String readString = null;
        while (parcel.dataPosition() < r) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == 1) {
                readStringList = k0.b_2.g(parcel, readInt);
            } else if (c == 2) {
                readString = k0.b_2.e(parcel, readInt);
            } else {
                k0.b_2.q(parcel, readInt);
            }
        }
        k0.b_2.j(parcel, r);
        return new StringListResult(readStringList, readString);
    }

    @Override
    public final Object[] newArray(int i) {
        return new StringListResult[i];
    }
}
