package telemetry;

import android.content.Context;
import android.os.Looper;

import i0.j_2;

import j0.r_2;

/**
 * Builds a TelemetryServiceClient; options must be an r_2, or the cast throws ClassCastException.
 */
public final class TelemetryClientBuilder extends h0.a_2.a_3 {
    @Override
    public final h0.a_2.e_2 b(Context context, Looper looper, j0.c_2 settings, Object options, i0.d_2 callbacks, j_2 failureListener) {
        return new TelemetryServiceClient(context, looper, settings, (r_2) options, callbacks, failureListener);
    }
}
