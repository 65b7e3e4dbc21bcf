// Stand-in for Play services' safe-parcelable base class.
package k0;

import android.os.Parcelable;

public abstract class a_2 implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
