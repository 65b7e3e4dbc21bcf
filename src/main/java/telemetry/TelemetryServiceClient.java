/*
 * GmsClient for the client telemetry service. It names the service descriptor and start action
 * used for binding, adds the options' api string to the service request, and wraps the returned
 * binder in TelemetryServiceProxy. The options given at construction are kept only for that
 * request.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

import java.util.Objects;

public final class TelemetryServiceClient extends GmsClient {
    public final TelemetryLoggingOptions options;

    public TelemetryServiceClient(Context context, Looper looper, ClientSettings settings,
            TelemetryLoggingOptions options, ConnectionCallbacks callbacks,
            OnConnectionFailedListener failureListener) {
        super(context, looper, 270, settings, callbacks, failureListener);
        this.options = options;
    }

    @Override
    public final Feature[] getApiFeatures() {
        return u0.d_2.ALL_FEATURES;
    }

    @Override
    public final Bundle getGetServiceRequestExtraArgs() {
        // Null options throw NullPointerException here; a null api just leaves the bundle empty.
        Objects.requireNonNull(options);
        Bundle bundle = new Bundle();
        String api = options.api;
        if (api != null) {
            bundle.putString("api", api);
        }
        return bundle;
    }

    @Override
    public final int getMinApkVersion() {
        // Reported to the base client as the minimum Play services APK version it accepts.
        return 203390000;
    }

    @Override
    @Nullable
    public final IInterface createServiceInterface(IBinder iBinder) {
        // No binder yields no interface.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        // Reuses an in-process interface that is already a TelemetryServiceProxy; otherwise wraps
        // the remote binder in a new proxy.
        return queryLocalInterface instanceof TelemetryServiceProxy ? queryLocalInterface : new TelemetryServiceProxy(iBinder);
    }

    @Override
    @NonNull
    public final String getServiceDescriptor() {
        // Must match the descriptor used by TelemetryServiceProxy and the lookup in
        // createServiceInterface().
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    @NonNull
    public final String getStartServiceAction() {
        // Intent action used to start the service when binding.
        return "com.google.android.gms.common.telemetry.service.START";
    }
}
