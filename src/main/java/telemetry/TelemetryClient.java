package telemetry;

import android.content.Context;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;

import j0.p_2;
import j0.q_2;
import j0.r_2;

public final class TelemetryClient extends h0.c_2<r_2> implements q_2 {
    public static final h0.a_2<r_2> API;

    static {
        // The key is created once, here, so every TelemetryClient shares the same API key.
        h0.a_2.f_2 clientKey = new h0.a_2.f_2();
        API = new h0.a_2<>("ClientTelemetry.API", new TelemetryClientBuilder(), clientKey);
    }

    public TelemetryClient(Context context, r_2 options) {
        super(context, API, options, h0.c_2.a_2.b);
    }

    /**
     * Sends telemetryData through API as a single request and returns the resulting Task.
     */
    @Override
    public final Task<Void> c(p_2 telemetryData) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.setFeatures(u0.d_2.a);
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new l0.b_2(telemetryData));
        return b(2, builder.build());
    }
}
