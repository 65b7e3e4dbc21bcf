/*
 * Maps a job cancel callback to thread interruption of the thread given at construction.
 */
package app.media.ui;

import jobs.JobRunner;

public class InterruptCancelListener implements JobRunner.CancelListener {

    public final Thread thread;

    public InterruptCancelListener(Thread thread) {
        this.thread = thread;
    }
    
    @Override
    public void onCancel() {
        thread.interrupt();
    }
    
}
