/*
 * Each test hands a client a local Binder that records the last transaction, then reads the parcel
 * back in the order the client wrote it: interface token first, then the fields. This checks
 * transaction codes and wire layout without a separate remote process.
 */
package app.ads.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import app.signin.parcel.ResultHolder;
import app.signin.parcel.SignInCallbacks;
import app.signin.parcel.SignInServiceClient;

import com.google.android.gms.common.internal.ResolveAccountRequest;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.tasks.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telemetry.TelemetryClient;

@RunWith(RobolectricTestRunner.class)
public class RemoteCallsTest {
    /** A remote end that keeps the last transaction it got. */
    static class Remote extends Binder {
        int code;
        final Parcel data = Parcel.obtain();

        @Override
        protected boolean onTransact(int code, Parcel in, Parcel reply, int flags) {
            this.code = code;
            // Copies the whole incoming parcel and rewinds it, so the test reads from the start
            // after onTransact returns.
            data.appendFrom(in, 0, in.dataSize());
            data.setDataPosition(0);
            // true reports the call as handled.
            return true;
        }
    }

    @Test
    public void signInSendsRequestAndLiveCallback() throws Exception {
        Remote remote = new Remote();
        SignInCallbacks callbacks = new SignInCallbacks();
        new SignInServiceClient(remote).signIn(new ResultHolder(3, new ResolveAccountRequest(4)), callbacks);
        assertEquals(12, remote.code);
        remote.data.enforceInterface("com.google.android.gms.signin.internal.ISignInService");
        // The 1 is the non-null marker written before a parcelable, as AIDL-generated code does.
        assertEquals(1, remote.data.readInt());
        assertEquals(4, ResultHolder.CREATOR.createFromParcel(remote.data).data.code);
        // Everything runs in one process, so the binder read back is the callbacks object itself.
        assertSame(callbacks, remote.data.readStrongBinder());
        String token = "com.google.android.gms.signin.internal.ISignInCallbacks";
        assertEquals(token, callbacks.getInterfaceDescriptor());
        // For its own descriptor, queryLocalInterface returns the callbacks object itself, so an
        // in-process caller skips the parcel.
        assertSame(callbacks, callbacks.queryLocalInterface(token));
    }

    @Test
    public void adResponseGoesOutAsTransactionOne() throws Exception {
        Remote remote = new Remote();
        new AdResponseListenerProxy(remote).onResponse(new AdResponseData("{}"));
        assertEquals(1, remote.code);
        remote.data.enforceInterface("com.google.android.gms.ads.internal.request.IAdResponseListener");
        assertEquals(1, remote.data.readInt());
        // After the marker, the response travels as its plain string.
        assertEquals("{}", remote.data.readString());
    }

    @Test
    public void telemetryReachesTheBoundService() {
        Application app = RuntimeEnvironment.getApplication();
        Remote remote = new Remote();
        // Registers Remote for the telemetry start action and package, so the client's bindService
        // connects to it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.common.telemetry.service.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "Telemetry"), remote);
        Task<Void> task = new TelemetryClient(app, new TelemetryLoggingOptions(null)).log(new TelemetryData(42));
        // Idling the main looper lets the bind and the send complete before the task is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(task.isSuccessful());
        assertEquals(1, remote.code);
        remote.data.enforceInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        assertEquals(1, remote.data.readInt());
        // The marker comes first, then the value 42 given to TelemetryData.
        assertEquals(42, remote.data.readInt());
    }
}
