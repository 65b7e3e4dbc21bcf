/*
 * Loads an ImageState for the host Clock at most once and shares it. The first request submits a
 * LoadRequest and queues its callback. Later requests join the queue while the load runs, or are
 * answered at once after it. onLoaded stores the result, substituting ImageDefaults.DEFAULT for
 * null, replays every queued callback and drops the queue. All of this runs under lock, and
 * callbacks execute while the lock is held.
 */
package gallery;

import java.util.ArrayList;

import editing.ImageDefaults;
import app.editor.filter.FutureResult;
import app.editor.filter.LoaderCallback;
import loading.LoadRequest;
import sweet.beauty.beaut.inter.model.Clock;
import tasks.TaskContext;

public class PendingLoad implements LoaderCallback<ImageDefaults.ImageState> {
    public ArrayList<Clock.EditCallback> pendingRequests;
    public FutureResult<ImageDefaults.ImageState> loader = null;
    public Object lock = new Object();
    public ImageDefaults.ImageState result = null;
    public Clock host = null;

    public PendingLoad(Clock clock) {
        this.host = clock;
    }

    @Override
    public void onLoaded(FutureResult<ImageDefaults.ImageState> futureResult) {
        synchronized (this.lock) {
            ImageDefaults.ImageState imageState = futureResult.get();
            this.result = imageState;
            if (imageState == null) {
                this.result = ImageDefaults.DEFAULT;
            }
            for (Clock.EditCallback callback : this.pendingRequests) {
                Clock clock = this.host;
                ImageDefaults.ImageState state = this.result;
                callback.onResult(clock, state.first, state.second);
            }
            this.pendingRequests = null;
        }
    }

    public void requestResult(TaskContext taskContext, Clock.EditCallback editCallback) {
        synchronized (this.lock) {
            ImageDefaults.ImageState imageState = this.result;
            if (imageState != null) {
                editCallback.onResult(this.host, imageState.first, imageState.second);
            } else {
                // A non-null pendingRequests means a load is already in flight, so only the first
                // request submits one.
                if (this.pendingRequests == null) {
                    this.pendingRequests = new ArrayList<>();
                    this.loader = taskContext.getExecutor().submit(new LoadRequest(taskContext.getSource(), this.host.getPath()), this);
                }
                this.pendingRequests.add(editCallback);
            }
        }
    }
}
