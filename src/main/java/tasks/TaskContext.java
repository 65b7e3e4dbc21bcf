/*
 * Set once in the constructor and never changed: the public final fields and the getters hand back
 * the same context and runner, with null passed through unchecked.
 */
package tasks;

import android.content.Context;

import jobs.JobRunner;

/**
 * What a load needs: the runner to submit it on and the context whose content resolver reads.
 */
public class TaskContext {
    public final Context source;
    public final JobRunner executor;

    public TaskContext(Context source, JobRunner executor) {
        this.source = source;
        this.executor = executor;
    }

    public JobRunner getExecutor() {
        return executor;
    }

    public Context getSource() {
        return source;
    }
}
