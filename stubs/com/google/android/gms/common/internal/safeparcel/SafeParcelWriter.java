// Stand-in for Play services' safe-parcel writer. A header is (size << 16) | id, or 0xFFFF0000 | id
// followed by the size; beginVariableData() opens such a header and finishVariableData() fills in its
// size; an object's header is the one with id 20293.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Writes safe-parcel fields under size headers that are filled in after each field's data.
 */
public class SafeParcelWriter {
    public static int beginObjectHeader(Parcel parcel) {
        return beginVariableData(parcel, 20293);
    }

    public static void finishObjectHeader(Parcel parcel, int start) {
        finishVariableData(parcel, start);
    }

    public static int beginVariableData(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void finishVariableData(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        // With writeNull, a null value gets the long header with size 0 here and below, whereas
        // Play services writes a short header, (0 << 16) | id.
        if (value != null || writeNull) {
            int start = beginVariableData(parcel, id);
            if (value != null) value.writeToParcel(parcel, flags);
            finishVariableData(parcel, start);
        }
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        if (value != null || writeNull) {
            int start = beginVariableData(parcel, id);
            if (value != null) parcel.writeString(value);
            finishVariableData(parcel, start);
        }
    }

    public static void writeStringList(Parcel parcel, int id, List<String> value, boolean writeNull) {
        if (value != null || writeNull) {
            int start = beginVariableData(parcel, id);
            if (value != null) parcel.writeStringList(value);
            finishVariableData(parcel, start);
        }
    }
}
