// Stand-in for the ad SDK's ad response parcel: the response body as text.
package app.ads.remote;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class AdResponseData extends AbstractSafeParcelable {
    public final String body;

    public AdResponseData(String body) {
        this.body = body;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(body);
    }
}
