/*
 * Limits how many jobs run at once on a JobRunner. Queued TaskFutures are submitted while permits
 * remain, with this queue registered as the runner's callback; onFutureDone returns a permit and
 * drains again. TaskFuture wraps a job in a state machine (0 pending, 1 done, 2 cancelled) guarded
 * by its own monitor. get blocks until the state leaves 0, and the completion listener runs at
 * most once, outside the lock.
 */
package app.camera.ui3;

import java.util.LinkedList;
import java.util.Objects;

import jobs.JobRunner;
import app.editor.filter.FutureResult;
import app.editor.filter.LoaderCallback;
import util.IoUtils;

public class TaskQueue implements LoaderCallback {

    public static class TaskFuture<T> implements FutureResult<T>, JobRunner.Job<T> {

        /**
         * 0 pending, 1 done, 2 cancelled; read and written under this object's monitor.
         */
        public int state = 0;

        public T result;

        public JobRunner.Job<T> callable;

        /**
         * The runner's future, stored by drainQueue so cancel can forward to it; cleared on
         * cancel.
         */
        public FutureResult<T> delegate;

        /**
         * Taken and nulled under the lock by whichever of cancel or execute gets there first, so
         * it is called at most once.
         */
        public LoaderCallback<T> completionListener;

        public TaskFuture(JobRunner.Job<T> callable, LoaderCallback<T> completionListener) {
            this.callable = callable;
            this.completionListener = completionListener;
        }

        /**
         * If the job has not finished, cancel drops it and its listener and cancels the runner's
         * future. In every case the state becomes 2 and the result null, even after completion,
         * and waiters wake. The listener, if still held, is called after the lock is released.
         */
        @Override
        public void cancel() {
            LoaderCallback<T> callback = null;
            synchronized (this) {
                if (state != 1) {
                    callback = completionListener;
                    callable = null;
                    completionListener = null;
                    if (delegate != null) {
                        delegate.cancel();
                        delegate = null;
                    }
                }
                state = 2;
                result = null;
                notifyAll();
            }
            if (callback != null) {
                callback.onFutureDone(this);
            }
        }

        @Override
        public synchronized boolean isCancelled() {
            return state == 2;
        }

        @Override
        public void await() {
            get();
        }

        /**
         * Loops while pending, so a wake-up before completion just waits again; returns null after
         * cancellation.
         */
        @Override
        public T get() {
            synchronized (this) {
                while (state == 0) {
                    IoUtils.waitWithoutInterrupt(this);
                }
                return result;
            }
        }

        /**
         * Returns null at once if already cancelled. Otherwise it runs the job outside the lock so
         * cancel and get stay responsive. An exception from the job leaves the result null and
         * still completes with state 1. If the future was cancelled meanwhile, the result is
         * discarded and null returned.
         */
        @Override
        public T execute(JobRunner.CancelSignal signal) {
            T result;
            JobRunner.Job<T> callable;
            synchronized (this) {
                if (state != 2) {
                    callable = this.callable;
                } else {
                    return null;
                }
                result = null;
            }
            try {
                result = callable.execute(signal);
            } catch (Throwable e) {
            }

            LoaderCallback<T> callback = null;
            synchronized (this) {
                if (state != 2) {
                    state = 1;
                    callback = completionListener;
                    completionListener = null;
                    this.callable = null;
                    this.result = result;
                    notifyAll();
                } else {
                    return null;
                }
            }
            if (callback != null) {
                callback.onFutureDone(this);
            }
            return result;
        }
    }

    /**
     * Pending tasks in first-in, first-out order, taken from the front by drainQueue.
     */
    public final LinkedList<TaskFuture<?>> queue = new LinkedList<TaskFuture<?>>();

    public final JobRunner runner;

    /**
     * How many more tasks may be submitted now: starts at capacity, drops by one per submit and
     * rises by one per onFutureDone. Example: capacity 2 with three queued tasks submits two; the
     * third waits until one completes and permits goes back to 1.
     */
    public int permits;

    public TaskQueue(JobRunner runner, int capacity) {
        this.runner = Objects.requireNonNull(runner);
        this.permits = capacity;
    }

    /**
     * Called as the runner callback; returns one permit and submits more queued tasks under this
     * queue's lock.
     */
    @Override
    public synchronized void onFutureDone(FutureResult future) {
        permits++;
        drainQueue();
    }

    /**
     * Not synchronized itself; the call in onFutureDone holds this queue's lock. Cancelled tasks
     * are dropped without using a permit.
     */
    @SuppressWarnings("SuspiciousMethodCalls")
    public final void drainQueue() {
        while (permits > 0 && !queue.isEmpty()) {
            TaskFuture<?> task = queue.removeFirst();
            if (!task.isCancelled()) {
                permits--;
                FutureResult future = runner.submit(task, this);
                synchronized (task) {
                    // A task that finished or was cancelled during submit keeps no delegate;
                    // otherwise storing the runner's future lets cancel stop it.
                    if (task.state != 0) {
                        continue;
                    }
                    task.delegate = future;
                }
            }
        }
    }
}
