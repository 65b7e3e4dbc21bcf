// Stand-in for Play services' telemetry logging client.
package j0;

import com.google.android.gms.tasks.Task;

public interface q_2 {
    Task<Void> c(p_2 data);
}
