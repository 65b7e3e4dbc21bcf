// Stand-in for Play services' parcel helper constant: the AIDL marker of a present parcelable.
package u0;

public class c_2 {
    public static int a = 1;
}
