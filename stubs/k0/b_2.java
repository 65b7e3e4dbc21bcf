// Stand-in for Play services' safe-parcel reader under its short names; parcel.ParcelReader does the work.
package k0;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import parcel.ParcelReader;

public class b_2 extends ParcelReader {
    public static int r(Parcel parcel) { return readHeader(parcel); }
    public static int n(Parcel parcel, int header) { return readInt(parcel, header); }
    public static String e(Parcel parcel, int header) { return readString(parcel, header); }
    public static ArrayList<String> g(Parcel parcel, int header) { return readStringList(parcel, header); }
    public static <T extends Parcelable> T d(Parcel parcel, int header, Parcelable.Creator<T> creator) { return readParcelable(parcel, header, creator); }
    public static void q(Parcel parcel, int header) { skipField(parcel, header); }
    public static void j(Parcel parcel, int end) { finishHeader(parcel, end); }
}
