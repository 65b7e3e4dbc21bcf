// Stand-in for Play services' TelemetryLoggingOptions, the telemetry logging options: the API name,
// or null.
package com.google.android.gms.common.internal;

public class TelemetryLoggingOptions {
    public final String api;

    public TelemetryLoggingOptions(String api) {
        this.api = api;
    }
}
