// Stand-in for Play services' GoogleApi, an API's wrapper: builds the API's client and runs calls
// through it.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.tasks.Task;

public class GoogleApi<O> {
    public final Context context;
    public final Api<O> api;
    public final O options;

    public GoogleApi(Context context, Api<O> api, O options, Settings settings) {
        this.context = context;
        this.api = api;
        this.options = options;
    }

    /** Runs the call on a client built for this API; the task completes when the call does. */
    public <T> Task<T> doBestEffortWrite(TaskApiCall call) {
        Task<T> task = new Task<>();
        // Builds a new client per call with null callbacks; Play services keeps one connected
        // client per API.
        api.builder.buildClient(context, context.getMainLooper(), new ClientSettings(), options, null, null).run(call, task);
        return task;
    }

    /** Settings of the wrapper. */
    public static class Settings {
        public static final Settings DEFAULT_SETTINGS = new Settings();
    }
}
