/*
 * Play services client that sends TelemetryData to the ClientTelemetry API. The static API ties
 * this client to TelemetryClientBuilder under a fresh client key, and log wraps each record in a
 * task call issued as a best-effort write.
 */
package telemetry;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.tasks.Task;

public final class TelemetryClient extends GoogleApi<TelemetryLoggingOptions>
        implements TelemetryLoggingClient {
    public static final Api<TelemetryLoggingOptions> API;

    static {
        Api.ClientKey clientKey = new Api.ClientKey();
        API = new Api<>("ClientTelemetry.API", new TelemetryClientBuilder(), clientKey);
    }

    public TelemetryClient(Context context, TelemetryLoggingOptions options) {
        super(context, API, options, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final Task<Void> log(TelemetryData telemetryData) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.setFeatures(u0.d_2.CLIENT_TELEMETRY);
        // Play services is not asked to resolve any missing required features for this call.
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new l0.b_2(telemetryData));
        return doBestEffortWrite(builder.build());
    }
}
