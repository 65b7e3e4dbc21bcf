// Stand-in for the ad SDK's IAdResponseListener contract.
package app.ads.remote;

import android.os.RemoteException;

public interface AdResponseListener {
    void onResponse(AdResponseData data) throws RemoteException;
}
