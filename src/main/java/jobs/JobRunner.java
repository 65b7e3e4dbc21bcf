/*
 * Runs each submitted Job on a fixed pool inside a Worker, which is both the FutureResult handed
 * back to the caller and the CancelSignal the job sees. A worker stores the job's value, or null
 * when cancelled or when the job threw, marks itself done, wakes waiters in await and get, and
 * then calls the callback on the pool thread. cancel only sets the flag and runs the cancel hook;
 * it never interrupts the thread, so a running job must poll isCancelled or set a hook to stop
 * early.
 */
package jobs;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.editor.filter.FutureResult;
import app.editor.filter.LoaderCallback;

/**
 * Runs jobs on a pool of worker threads; the callback hears when each is done or cancelled.
 */
public class JobRunner {
    public final ExecutorService executor;

    public interface CancelListener {
        void onCancel();
    }

    /**
     * What a running job sees of its pool: whether it was cancelled, and a hook that the cancel
     * runs (null removes it).
     */
    public interface CancelSignal {
        boolean isCancelled();

        void setCancelListener(CancelListener listener);
    }

    public interface Job<T> {
        T execute(CancelSignal signal);
    }

    public JobRunner(int threads) {
        // threads must be at least 1, or newFixedThreadPool throws; when all threads are busy,
        // further jobs wait in the pool's queue.
        this.executor = Executors.newFixedThreadPool(threads);
    }

    public <T> FutureResult<T> submit(Job<T> job, LoaderCallback<T> callback) {
        Worker<T> worker = new Worker<>(job, callback);
        executor.execute(worker);
        // The worker is returned at once; its result is ready only once done is set.
        return worker;
    }

    public static class Worker<T> implements Runnable, FutureResult<T>, CancelSignal {
        public final Job<T> job;
        public final LoaderCallback<T> callback;
        public boolean cancelled;
        public boolean done;
        public T result;
        public CancelListener cancelListener;

        public Worker(Job<T> job, LoaderCallback<T> callback) {
            this.job = job;
            this.callback = callback;
        }

        @Override
        public void run() {
            T value = null;
            // A worker cancelled while still queued never calls execute, but it still finishes and
            // calls the callback.
            if (!isCancelled()) {
                try {
                    // A Throwable from the job leaves the value null, the same as a job that
                    // returns null.
                    value = job.execute(this);
                } catch (Throwable ignored) {
                }
            }
            synchronized (this) {
                // A cancel that lands while execute runs still nulls the result, because cancelled
                // is read under the lock after the job ends.
                result = cancelled ? null : value;
                done = true;
                // notifyAll wakes every thread blocked in await, including those inside get.
                notifyAll();
            }
            if (callback != null) {
                // Called outside the lock and after done is set, so the callback can call get
                // without blocking.
                callback.onFutureDone(this);
            }
        }

        @Override
        public synchronized T get() {
            await();
            return result;
        }

        @Override
        public synchronized void cancel() {
            // Works before, during or after the run; after done it sets cancelled but leaves the
            // stored result as it is.
            cancelled = true;
            if (cancelListener != null) {
                // The hook runs on the cancelling thread while this worker's lock is held.
                cancelListener.onCancel();
            }
        }

        @Override
        public synchronized void setCancelListener(CancelListener listener) {
            cancelListener = listener;
        }

        @Override
        public synchronized boolean isCancelled() {
            return cancelled;
        }

        @Override
        public synchronized void await() {
            while (!done) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early, so get may then return null before the job
                    // is done.
                    return;
                }
            }
        }
    }
}
