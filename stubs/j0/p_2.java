// Stand-in for Play services' telemetry data parcel: the id of the API it reports on.
package j0;

import android.os.Parcel;

public class p_2 extends k0.a_2 {
    public final int api;

    public p_2(int api) {
        this.api = api;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(api);
    }
}
