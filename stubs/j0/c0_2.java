// Stand-in for Play services' resolve-account request: its version code.
package j0;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class c0_2 extends AbstractSafeParcelable {
    public static final Parcelable.Creator<c0_2> CREATOR = new Parcelable.Creator<c0_2>() {
        @Override public c0_2 createFromParcel(Parcel parcel) { return new c0_2(parcel.readInt()); }
        @Override public c0_2[] newArray(int size) { return new c0_2[size]; }
    };
    public final int code;

    public c0_2(int code) {
        this.code = code;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(code);
    }
}
