// Stand-in for Play services' feature table: the client telemetry feature and the list of features.
// The library's own class has only a shrunk name too, so this one keeps its short name.
package u0;

import com.google.android.gms.common.Feature;

public class d_2 {
    public static final Feature CLIENT_TELEMETRY = new Feature("CLIENT_TELEMETRY", 1);
    public static final Feature[] ALL_FEATURES = {CLIENT_TELEMETRY};
}
