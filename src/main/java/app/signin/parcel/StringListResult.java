/*
 * Result that carries a list of strings and an optional title, written as SafeParcel fields 1 and
 * 2 and decoded by StringListResultCreator.
 */
package app.signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

public final class StringListResult extends AbstractSafeParcelable implements Result {
    @Override
    public final Status getStatus() {
        // Success depends only on title being non-null. values is never checked, so a result with
        // a title and an empty or null list still reports success.
        if (title != null) {
            return Status.RESULT_SUCCESS;
        }
        return Status.RESULT_INTERNAL_ERROR;
    }

    public final List<String> values;
    @Nullable
    public final String title;
    public static final Parcelable.Creator<StringListResult> CREATOR = new StringListResultCreator();

    public StringListResult(List<String> values, @Nullable String title) {
        this.values = values;
        this.title = title;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Both writes pass false, so a null list or a null title is left out of the parcel and
        // reads back as null.
        SafeParcelWriter.writeStringList(parcel, 1, values, false);
        SafeParcelWriter.writeString(parcel, 2, title, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
