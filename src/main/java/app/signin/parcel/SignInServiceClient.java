/*
 * Client-side proxy that packs a ResultHolder and a callback binder into a Parcel and sends them
 * to the remote sign-in service in one blocking transaction.
 */
package app.signin.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

// 客户端调用远程的登录服务
public final class SignInServiceClient extends u0.a_2 {
    public SignInServiceClient(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    public final void signIn(ResultHolder resultHolder, SignInCallbackApi callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        data.writeInt(1);
        resultHolder.writeToParcel(data, 0);
        // The callback must be a u0.b_2 instance, such as SignInCallbacks, or this cast throws
        // ClassCastException.
        data.writeStrongBinder((u0.b_2) callback);
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(12, data, reply, 0);
            // readException rethrows any exception that the service wrote into the reply. The
            // finally block recycles both parcels even then.
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
