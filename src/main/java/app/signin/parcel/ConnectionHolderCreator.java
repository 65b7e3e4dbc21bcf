/*
 * Rebuilds a ConnectionHolder from SafeParcel data by reading one field header after another and
 * choosing a reader by field id.
 */
package app.signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

//ConnectionHolder的创建器
public final class ConnectionHolderCreator implements Parcelable.Creator {
    /**
     * Field 3 fills the optional secondary, so a parcel without it yields null. Any id other than
     * 1 to 3 is skipped. The offset from validateObjectHeader bounds the loop.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int header;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ResolveAccountResponse secondary = null;
        ConnectionResult primary = null;
        // These defaults are kept when a field is absent, so a parcel without field 1 or 2 gives
        // code 0 or a null primary.
        int code = 0;
        while (parcel.dataPosition() < end) {
            header = parcel.readInt();
            // Casting to char keeps only the low 16 bits of the header, and the comparisons below
            // treat those bits as the field id.
            char fieldId = (char) header;
            if (fieldId == 1) {
                code = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                primary = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                secondary = SafeParcelReader.createParcelable(parcel, header, ResolveAccountResponse.CREATOR);
            }
        }
        // ensureAtEnd checks that reading stopped exactly at end, so a field length that overruns
        // the object fails here instead of producing a half-read holder.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ConnectionHolder(code, primary, secondary);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ConnectionHolder[size];
    }
}
