/*
 * A deferred start of the camera screen. It initialises the camera model, then turns on the
 * orientation listener, unpauses the model, enables the shutter and resumes the camera.
 */
package app.editor.filter;

import sweet.beauty.beaut.inter.model.CameraActivity;
import sweet.beauty.beaut.inter.model.CameraModel;

/**
 * Posted by CameraActivity.onCreate once camera permission is there: sets up the photo module and
 * does what the skipped first onResume would have done.
 */
public class DelayedCameraOpen implements Runnable {
    public final CameraActivity activity;

    public DelayedCameraOpen(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The runnable can run after the activity has started closing, and then it does nothing at
        // all.
        if (this.activity.isFinishing() || this.activity.isDestroyed()) {
            return;
        }
        CameraModel model = this.activity.cameraModel;
        model.init(this.activity, this.activity.rootView);
        // The model is initialised even while paused. The resume steps below run only when the
        // activity is not paused at this moment.
        if (this.activity.paused) {
            return;
        }
        this.activity.orientationListener.enable();
        model.isPaused = false;
        model.photoUi.setShutterEnabled(true);
        model.resumeCamera();
    }
}
