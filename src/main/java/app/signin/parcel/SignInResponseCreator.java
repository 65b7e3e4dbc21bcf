/*
 * Rebuilds a SignInResponse by walking field headers to the end offset and filling version,
 * statusCode and resolution by id.
 */
package app.signin.parcel;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

//SignInResponse的创建器
public final class SignInResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int statusCode = 0;
        // A parcel without field 1 yields version 0, not the 2 that the no-argument constructor
        // sets. A missing field 2 leaves status 0, which reads as success.
        int version = 0;
        Intent resolution = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps the low 16 bits of the header as the field id.
            char fieldId = (char) header;
            if (fieldId == 1) {
                version = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                statusCode = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                resolution = SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SignInResponse(version, statusCode, resolution);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInResponse[size];
    }
}
