/*
 * Sign-in result that holds a version, a status code and an optional resolution Intent. As a
 * Result, it reports success or internal error from the status code. SignInResponseCreator
 * rebuilds it from the same field ids.
 */
package app.signin.parcel;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SignInResponse extends AbstractSafeParcelable implements Result {
    @Override
    public final Status getStatus() {
        // Code 0 maps to Status.RESULT_SUCCESS. Any other code maps to Status.RESULT_INTERNAL_ERROR.
        if (statusCode == 0) {
            return Status.RESULT_SUCCESS;
        } else {
            return Status.RESULT_INTERNAL_ERROR;
        }
    }

    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();
    public final int version;
    /**
     * statusCode and resolution are not final, so they can change after construction. getStatus
     * reads statusCode fresh on every call.
     */
    public int statusCode;
    @Nullable
    public Intent resolution;

    public SignInResponse() {
        // The no-argument form gives version 2, status 0 and no resolution, so getStatus reports
        // success.
        version = 2;
        statusCode = 0;
        resolution = null;
    }

    public SignInResponse(int version, int statusCode, @Nullable Intent resolution) {
        this.version = version;
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // version and statusCode are written by hand, each as a header int and a raw value. The
        // creator reads them back under ids 1 and 2.
        parcel.writeInt(262145);
        parcel.writeInt(version);
        parcel.writeInt(262146);
        parcel.writeInt(statusCode);
        // Because of the false flag, resolution goes out as field 3 only when it is non-null.
        SafeParcelWriter.writeParcelable(parcel, 3, resolution, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
