package app.signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import j0.e0_2;

//ConnectionHolder的创建器
public final class ConnectionHolderCreator implements Parcelable.Creator {
    /**
     * Field 3 fills the optional secondary, so a parcel without it yields null. Any id other than
     * 1 to 3 is skipped. The offset from r bounds the loop.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int readInt;
        int r = k0.b_2.r(parcel);
        e0_2 secondary = null;
        g0.b_2 primary = null;
        int i = 0;
        while (parcel.dataPosition() < r) {
            readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == 1) {
                i = k0.b_2.n(parcel, readInt);
            } else if (c == 2) {
                primary = k0.b_2.d(parcel, readInt, g0.b_2.CREATOR);
            } else if (c != 3) {
                k0.b_2.q(parcel, readInt);
            } else {
                secondary = k0.b_2.d(parcel, readInt, e0_2.CREATOR);
            }
        }
        k0.b_2.j(parcel, r);
        return new ConnectionHolder(i, primary, secondary);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ConnectionHolder[i];
    }
}
