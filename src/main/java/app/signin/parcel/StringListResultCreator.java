package app.signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

//状态结果对象的创建器
public final class StringListResultCreator implements Parcelable.Creator {
    /**
     * Field 1 is the string list and field 2 the title. Other ids are skipped, and a missing field
     * stays null.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList<String> readStringList = null;
        String readString = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == 1) {
                readStringList = SafeParcelReader.createStringList(parcel, readInt);
            } else if (c == 2) {
                readString = SafeParcelReader.createString(parcel, readInt);
            } else {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new StringListResult(readStringList, readString);
    }

    @Override
    public final Object[] newArray(int i) {
        return new StringListResult[i];
    }
}
