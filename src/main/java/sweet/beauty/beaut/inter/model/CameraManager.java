/*
 * Base state shared by the camera classes: the handler field, which CameraController fills with
 * its own CameraHandler, and the proxy base, whose controller field open sets.
 */
package sweet.beauty.beaut.inter.model;

import android.os.Handler;

/**
 * Owner of the camera thread's handler; CameraController is the working one.
 */
public class CameraManager implements CameraDevice {
    public Handler handler;

    /**
     * Base of the camera proxy: it keeps the controller that opened it.
     */
    public static class FaceCallback {
        /**
         * Assigned by CameraController.open right after the proxy is built. Every proxy call goes
         * through it.
         */
        public CameraController controller;
    }
}
