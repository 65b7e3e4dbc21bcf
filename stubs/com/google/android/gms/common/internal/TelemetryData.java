// Stand-in for Play services' TelemetryData, the telemetry data parcel: the id of the API it reports
// on.
package com.google.android.gms.common.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class TelemetryData extends AbstractSafeParcelable {
    public final int api;

    public TelemetryData(int api) {
        this.api = api;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(api);
    }
}
