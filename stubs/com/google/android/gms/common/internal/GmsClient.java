// Stand-in for Play services' GmsClient, a service-bound client: binds the service that answers
// action getStartServiceAction(), turns its binder into the interface from createServiceInterface()
// and runs a call on it.
package com.google.android.gms.common.internal;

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
import com.google.android.gms.tasks.Task;

public abstract class GmsClient implements Api.Client {
    public final Context context;

    public GmsClient(Context context, Looper looper, int serviceId, ClientSettings settings,
            ConnectionCallbacks callbacks, OnConnectionFailedListener failureListener) {
        // Ignores all but the context.
        this.context = context;
    }

    public abstract Feature[] getApiFeatures();
    public abstract Bundle getGetServiceRequestExtraArgs();
    public abstract int getMinApkVersion();
    public abstract IInterface createServiceInterface(IBinder binder);
    public abstract String getServiceDescriptor();
    public abstract String getStartServiceAction();

    @Override
    public void run(TaskApiCall call, Task<?> task) {
        Intent intent = new Intent(getStartServiceAction()).setPackage("com.google.android.gms");
        boolean bound = context.bindService(intent, new ServiceConnection() {
            @Override public void onServiceConnected(ComponentName name, IBinder binder) {
                // Uses the bound binder as the service itself, then unbinds after this one call;
                // Play services asks a service broker for it and keeps the connection.
                call.remoteCall.accept(createServiceInterface(binder), task);
                context.unbindService(this);
            }
            @Override public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        if (!bound) task.setException(new IllegalStateException("No service for " + getStartServiceAction()));
    }
}
