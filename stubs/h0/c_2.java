// Stand-in for Play services' API wrapper: builds the API's client and runs calls through it.
package h0;

import android.content.Context;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.tasks.Task;

public class c_2<O> {
    public final Context context;
    public final h0.a_2<O> api;
    public final O options;

    public c_2(Context context, h0.a_2<O> api, O options, a_2 settings) {
        this.context = context;
        this.api = api;
        this.options = options;
    }

    /** Runs the call on a client built for this API; the task completes when the call does. */
    public <T> Task<T> b(int method, TaskApiCall call) {
        Task<T> task = new Task<>();
        api.builder.b(context, context.getMainLooper(), new ClientSettings(), options, null, null).run(call, task);
        return task;
    }

    /** Settings of the wrapper. */
    public static class a_2 {
        public static final a_2 b = new a_2();
    }
}
