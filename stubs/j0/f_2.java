// Stand-in for Play services' service-bound client: binds the service that answers action w(), turns
// its binder into the interface from o() and runs a call on it.
package j0;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.tasks.Task;

public abstract class f_2 implements Api.Client {
    public final Context context;

    public f_2(Context context, Looper looper, int serviceId, ClientSettings settings, ConnectionCallbacks callbacks, OnConnectionFailedListener failureListener) {
        this.context = context;
    }

    public abstract Feature[] r();
    public abstract Bundle s();
    public abstract int i();
    public abstract IInterface o(IBinder binder);
    public abstract String v();
    public abstract String w();

    @Override
    public void run(TaskApiCall call, Task<?> task) {
        Intent intent = new Intent(w()).setPackage("com.google.android.gms");
        boolean bound = context.bindService(intent, new ServiceConnection() {
            @Override public void onServiceConnected(ComponentName name, IBinder binder) {
                call.remoteCall.accept(o(binder), task);
                context.unbindService(this);
            }
            @Override public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        if (!bound) task.setException(new IllegalStateException("No service for " + w()));
    }
}
