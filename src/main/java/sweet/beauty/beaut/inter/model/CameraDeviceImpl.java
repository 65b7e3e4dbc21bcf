/*
 * Holds the preview-frame session. It registers itself on the camera for as long as the preview
 * runs, and it feeds every frame to the model's counter and to PhotoUi's face detector.
 */
package sweet.beauty.beaut.inter.model;

import android.hardware.Camera;

/**
 * Sessions that run on an open camera.
 */
public class CameraDeviceImpl {

    /**
     * Counts the preview frames into the model while the preview runs, and hands each to the face
     * detector holder.
     */
    public static class FrameProcessor implements CameraDevice.CameraSession, Camera.PreviewCallback {
        public final CameraModel model;
        public final CameraController.CameraProxyImpl proxy;

        public FrameProcessor(CameraModel model, CameraController.CameraProxyImpl proxy) {
            this.model = model;
            this.proxy = proxy;
            // Construction alone registers the callback. CameraModel.startPreview builds a new
            // processor on every start, and each one replaces the previous callback.
            proxy.setPreviewCallback(this);
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Runs once per delivered frame and never resets. The model owns the count.
            this.model.frameCount++;
            this.model.photoUi.faceDetectorHolder.onPreviewFrame(data, camera);
        }

        public void pause() {
            // The check means a session outliving its camera skips the call, which would otherwise
            // go through a null camera.
            if (this.proxy.getCamera() != null) {
                this.proxy.setPreviewCallback(null);
            }
        }
    }
}
