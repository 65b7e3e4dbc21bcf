package concurrent;

/**
 * What a running download job sees of its pool: whether it was cancelled, and a hook that the
 * cancel runs.
 */
public class ThreadPool {
    public interface CancelListener {
        void onCancel();
    }

    public interface JobContext {
        boolean isCancelled();

        /**
         * The listener runs when the job is cancelled; null removes it.
         */
        void setCancelListener(CancelListener listener);
    }
}
