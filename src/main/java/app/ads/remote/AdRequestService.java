package app.ads.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Remote interface that hands out a binder for the given wrapped object and request. */
public interface AdRequestService extends IInterface {
    /**
     * Throws RemoteException when the remote process dies or the binder call fails.
     */
    IBinder createBinder(wrapper.ObjectWrapper context, RequestInfo request, int flags)
            throws RemoteException;
}
