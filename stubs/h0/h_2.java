// Stand-in for Play services' Result: anything that carries a status.
package h0;

import com.google.android.gms.common.api.Status;

public interface h_2 {
    Status c();
}
