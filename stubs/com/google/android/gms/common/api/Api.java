// Stand-in for Play services' Api, an API's descriptor: a name, the builder of its client and the
// client key.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.tasks.Task;

public class Api<O> {
    public final String name;
    public final AbstractClientBuilder builder;
    public final ClientKey key;

    public Api(String name, AbstractClientBuilder builder, ClientKey key) {
        this.name = name;
        this.builder = builder;
        this.key = key;
    }

    /** Builds the client of an API. */
    public abstract static class AbstractClientBuilder {
        public abstract Client buildClient(Context context, Looper looper, ClientSettings settings, Object options,
                ConnectionCallbacks callbacks, OnConnectionFailedListener failureListener);
    }

    /** A client of an API: runs a call against the connected service and completes the task. */
    public interface Client {
        /**
         * Play services' Api.Client has no such run method; this stub adds it.
         */
        void run(TaskApiCall call, Task<?> task);
    }

    /** Key of an API's client. */
    public static class ClientKey {
    }
}
