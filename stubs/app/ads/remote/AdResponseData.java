// Stand-in for the ad SDK's ad response parcel: the response body as text.
package app.ads.remote;

import android.os.Parcel;

public class AdResponseData extends k0.a_2 {
    public final String body;

    public AdResponseData(String body) {
        this.body = body;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(body);
    }
}
