/*
 * Serializes an ad response into a parcel and sends it through the wrapped binder as a single
 * transaction.
 */
package app.ads.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder proxy for the IAdResponseListener interface. */
public final class AdResponseListenerProxy extends RemoteProxyBase implements AdResponseListener {

    public AdResponseListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.request.IAdResponseListener");
    }

    @Override public final void onResponse(AdResponseData data) throws RemoteException {
        Parcel p = obtainParcel();
        ParcelUtils.writeValue(p, data);
        // Transaction code 1 must match the code the receiving side expects for onResponse.
        transact(1, p);
    }
}
