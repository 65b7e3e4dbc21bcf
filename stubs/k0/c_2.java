// Stand-in for Play services' safe-parcel writer. A header is (size << 16) | id, or 0xFFFF0000 | id
// followed by the size; i() opens such a header (id 20293 for the object) and j() fills in its size.
package k0;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class c_2 {
    public static int i(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void j(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void c(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        if (value != null || writeNull) {
            int start = i(parcel, id);
            if (value != null) value.writeToParcel(parcel, flags);
            j(parcel, start);
        }
    }

    public static void d(Parcel parcel, int id, String value, boolean writeNull) {
        if (value != null || writeNull) {
            int start = i(parcel, id);
            if (value != null) parcel.writeString(value);
            j(parcel, start);
        }
    }

    public static void f(Parcel parcel, int id, List<String> value, boolean writeNull) {
        if (value != null || writeNull) {
            int start = i(parcel, id);
            if (value != null) parcel.writeStringList(value);
            j(parcel, start);
        }
    }
}
