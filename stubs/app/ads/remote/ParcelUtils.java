// Stand-in for the ad SDK's parcel helper: writes a nullable Parcelable the AIDL way.
package app.ads.remote;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {
    public static void writeValue(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
