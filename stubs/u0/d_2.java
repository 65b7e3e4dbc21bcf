// Stand-in for Play services' feature table: the client telemetry feature and the list of features.
package u0;

public class d_2 {
    public static final g0.d_2 a = new g0.d_2("CLIENT_TELEMETRY", 1);
    public static final g0.d_2[] b = {a};
}
