package telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

import j0.r_2;

/**
 * Builds a TelemetryServiceClient; options must be an r_2, or the cast throws ClassCastException.
 */
public final class TelemetryClientBuilder extends h0.a_2.a_3 {
    @Override
    public final h0.a_2.e_2 b(Context context, Looper looper, ClientSettings settings, Object options, ConnectionCallbacks callbacks, OnConnectionFailedListener failureListener) {
        return new TelemetryServiceClient(context, looper, settings, (r_2) options, callbacks, failureListener);
    }
}
