/*
 * Groups the callback and marker interfaces the camera code shares. CameraController reports open
 * failures and runtime errors through CameraDeviceCallback. The session, proxy and listener
 * interfaces declare no methods.
 */
package sweet.beauty.beaut.inter.model;

/**
 * An opened camera of the device, as the camera screen sees it.
 */
public interface CameraDevice {

    interface CameraDeviceCallback {
        void onCameraDisabled(int error);

        void onCameraDisconnected(CameraDevice cameraDevice);

        void onCameraError(int error);
    }

    /**
     * Something that runs on the preview frames while the preview is on.
     */
    interface CameraSession {
    }

    interface CameraProxy {
    }

    interface CaptureListener {
    }
}
