/*
 * Decodes a ResultHolder by scanning field headers until the end offset from validateObjectHeader.
 * code stays 0 and data stays null when their fields are absent.
 */
package app.signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ResolveAccountRequest;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

//ResultHolder的创建器
public final class ResultHolderCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int header;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int code = 0;
        ResolveAccountRequest data = null;
        while (parcel.dataPosition() < end) {
            header = parcel.readInt();
            // The char cast keeps the low 16 bits of the header, which serve as the field id.
            char fieldId = (char) header;
            if (fieldId == 1) {
                code = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                data = SafeParcelReader.createParcelable(parcel, header, ResolveAccountRequest.CREATOR);
            } else {
                // Ids other than 1 and 2 are skipped by their encoded length, so extra fields do
                // not break parsing.
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ResultHolder(code, data);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ResultHolder[size];
    }
}
