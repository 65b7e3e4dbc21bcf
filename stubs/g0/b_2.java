// Stand-in for Play services' connection result: the result code of a connection attempt.
package g0;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class b_2 extends AbstractSafeParcelable {
    public static final Parcelable.Creator<b_2> CREATOR = new Parcelable.Creator<b_2>() {
        @Override public b_2 createFromParcel(Parcel parcel) { return new b_2(parcel.readInt()); }
        @Override public b_2[] newArray(int size) { return new b_2[size]; }
    };
    public final int code;

    public b_2(int code) {
        this.code = code;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(code);
    }
}
