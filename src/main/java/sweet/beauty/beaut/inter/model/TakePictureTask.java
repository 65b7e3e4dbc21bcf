/*
 * Runnable for the camera handler that fires the four capture callbacks through
 * Camera.takePicture, which calls them in shutter, raw, postview, jpeg order.
 */
package sweet.beauty.beaut.inter.model;

import android.hardware.Camera;

/**
 * Takes a picture on the camera handler's thread.
 */
public class TakePictureTask implements Runnable {
    public final CameraController.CameraHandler cameraHandler;
    public final Camera.ShutterCallback shutter;
    public final Camera.PictureCallback raw;
    public final Camera.PictureCallback postview;
    public final Camera.PictureCallback jpeg;

    public TakePictureTask(CameraController.CameraHandler cameraHandler, CameraController.ShutterForward shutter,
            CameraController.PictureForward raw, CameraController.PictureForward postview,
            CameraController.PictureForward jpeg) {
        this.cameraHandler = cameraHandler;
        this.shutter = shutter;
        this.raw = raw;
        this.postview = postview;
        this.jpeg = jpeg;
    }

    @Override
    public void run() {
        // The camera is read when the task runs, not when it is built, so a camera cleared in
        // between means no picture is taken.
        Camera camera = this.cameraHandler.camera;
        if (camera != null) {
            camera.takePicture(this.shutter, this.raw, this.postview, this.jpeg);
        }
    }
}
