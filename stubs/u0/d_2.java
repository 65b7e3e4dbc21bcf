// Stand-in for Play services' feature table: the client telemetry feature and the list of features.
package u0;

import com.google.android.gms.common.Feature;

public class d_2 {
    public static final Feature a = new Feature("CLIENT_TELEMETRY", 1);
    public static final Feature[] b = {a};
}
