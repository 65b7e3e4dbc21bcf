// Stand-in for Play services' telemetry data parcel: the id of the API it reports on.
package j0;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class p_2 extends AbstractSafeParcelable {
    public final int api;

    public p_2(int api) {
        this.api = api;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(api);
    }
}
