// Stand-in for Play services' telemetry call: sends the telemetry data to the service (code 1).
// The library's own class has only a shrunk name too, so this one keeps its short name.
package l0;

import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.Task;

import app.ads.remote.ParcelUtils;
import app.ads.remote.RemoteProxyBase;

public class b_2 implements RemoteCall<IInterface, Task<?>> {
    public final TelemetryData data;

    public b_2(TelemetryData data) {
        this.data = data;
    }

    @Override
    public void accept(IInterface service, Task<?> task) {
        RemoteProxyBase proxy = (RemoteProxyBase) service;
        Parcel parcel = proxy.obtainParcel();
        ParcelUtils.writeValue(parcel, data);
        try {
            proxy.transact(1, parcel);
            task.setResult(null);
        } catch (RemoteException e) {
            task.setException(e);
        }
    }
}
