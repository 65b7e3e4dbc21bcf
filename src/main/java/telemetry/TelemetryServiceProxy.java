package telemetry;

import android.os.IBinder;

/**
 * Binder proxy; its descriptor string must match the one TelemetryServiceClient queries in
 * createServiceInterface() and returns from getServiceDescriptor().
 */
public final class TelemetryServiceProxy extends u0.a_2 {
    public TelemetryServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }
}
