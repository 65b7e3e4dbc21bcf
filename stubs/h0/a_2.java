// Stand-in for Play services' API descriptor: a name, the builder of its client and the client key.
package h0;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.tasks.Task;

public class a_2<O> {
    public final String name;
    public final a_3 builder;
    public final f_2 key;

    public a_2(String name, a_3 builder, f_2 key) {
        this.name = name;
        this.builder = builder;
        this.key = key;
    }

    /** Builds the client of an API. */
    public abstract static class a_3 {
        public abstract e_2 b(Context context, Looper looper, ClientSettings settings, Object options, ConnectionCallbacks callbacks, OnConnectionFailedListener failureListener);
    }

    /** A client of an API: runs a call against the connected service and completes the task. */
    public interface e_2 {
        void run(TaskApiCall call, Task<?> task);
    }

    /** Key of an API's client. */
    public static class f_2 {
    }
}
