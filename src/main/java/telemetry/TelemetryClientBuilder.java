/*
 * Stateless factory that TelemetryClient's API uses to create a TelemetryServiceClient for each
 * connection.
 */
package telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

/**
 * Builds a TelemetryServiceClient; options must be a TelemetryLoggingOptions, or the cast throws
 * ClassCastException.
 */
public final class TelemetryClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options,
            ConnectionCallbacks callbacks, OnConnectionFailedListener failureListener) {
        // Context, looper, settings and both callbacks pass through unchanged; only options needs
        // the cast.
        return new TelemetryServiceClient(context, looper, settings, (TelemetryLoggingOptions) options, callbacks,
                failureListener);
    }
}
