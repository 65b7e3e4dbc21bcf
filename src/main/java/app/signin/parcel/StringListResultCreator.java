/*
 * Rebuilds a StringListResult by walking field headers up to the end offset. It reads field 1 as a
 * string list and field 2 as a string, and skips any other id.
 */
package app.signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

//状态结果对象的创建器
public final class StringListResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Both stay null when their field is absent. A missing title makes the rebuilt result
        // report an internal error.
        ArrayList<String> values = null;
        String title = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char fieldId = (char) header;
            if (fieldId == 1) {
                values = SafeParcelReader.createStringList(parcel, header);
            } else if (fieldId == 2) {
                title = SafeParcelReader.createString(parcel, header);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new StringListResult(values, title);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StringListResult[size];
    }
}
