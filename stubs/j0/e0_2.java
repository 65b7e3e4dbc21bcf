// Stand-in for Play services' resolve-account response: its result code.
package j0;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class e0_2 extends AbstractSafeParcelable {
    public static final Parcelable.Creator<e0_2> CREATOR = new Parcelable.Creator<e0_2>() {
        @Override public e0_2 createFromParcel(Parcel parcel) { return new e0_2(parcel.readInt()); }
        @Override public e0_2[] newArray(int size) { return new e0_2[size]; }
    };
    public final int code;

    public e0_2(int code) {
        this.code = code;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(code);
    }
}
