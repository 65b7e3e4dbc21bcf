/*
 * Opens one android.hardware.Camera, hands out a proxy that reaches it through the controller, and
 * queues some calls through a handler on the looper it is given. It also provides wrappers that
 * move the camera's auto-focus, shutter and picture callbacks onto a chosen handler. The order is:
 * construct with a looper and error callback, call open, use the proxy, and end with
 * proxy.release(), which empties the handler's queue before the camera goes. The handler keeps its
 * own camera reference. open sets that reference and release clears it, so messages that arrive
 * after release do nothing.
 */
package sweet.beauty.beaut.inter.model;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

/**
 * Opens android.hardware.Camera and runs its calls through one handler: 101 drops the preview
 * surface, 301 starts an auto focus (obj: AutoFocusForward or null), 501 turns the shutter sound
 * on (arg1 1) or off (arg1 0).
 */
public class CameraController extends CameraManager {
    public final CameraHandler cameraHandler;
    public final CameraDevice.CameraDeviceCallback errorCallback;
    public Camera camera;
    public int cameraId;

    public CameraController(Looper looper, CameraDevice.CameraDeviceCallback errorCallback) {
        this.cameraHandler = new CameraHandler(looper);
        // The inherited CameraManager.handler and cameraHandler are the same object, so code that
        // holds only the base type posts to this queue.
        this.handler = this.cameraHandler;
        this.errorCallback = errorCallback;
    }

    /**
     * Opens the camera; on failure the error callback is told and null comes back.
     */
    public CameraProxyImpl open(int cameraId) {
        try {
            this.camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.e("CameraController", "fail to open camera " + cameraId, e);
            // A throwing Camera.open is reported as a disconnect of this controller. A null return
            // is reported as an error code instead, using the requested id.
            this.errorCallback.onCameraDisconnected(this);
            return null;
        }
        if (this.camera == null) {
            this.errorCallback.onCameraError(cameraId);
            return null;
        }
        // The id and the error listener are set only after a successful open, so a failed call
        // leaves the earlier state untouched.
        this.cameraId = cameraId;
        this.camera.setErrorCallback(new Camera.ErrorCallback() {
            @Override
            public void onError(int error, Camera camera) {
                // Runtime camera errors reach the same callback that handles open failures,
                // carrying the camera's error code.
                CameraController.this.errorCallback.onCameraError(error);
            }
        });
        // The handler gets its own reference now, so queued messages work only once a camera is
        // open.
        this.cameraHandler.camera = this.camera;
        CameraProxyImpl proxy = new CameraProxyImpl();
        // The proxy holds no camera of its own. Every call looks up controller.camera, so it
        // follows that field.
        proxy.controller = this;
        return proxy;
    }

    public interface CameraProxy extends CameraDevice.CameraProxy {
    }

    public interface PictureCallback {
        void onPictureTaken(byte[] data, CameraProxy proxy);
    }

    public class CameraHandler extends Handler {
        public Camera camera;

        public CameraHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            // A message that arrives before open or after release is dropped, because release sets
            // this field to null.
            if (this.camera == null) {
                return;
            }
            switch (message.what) {
                case 101:
                    try {
                        this.camera.stopPreview();
                        // Clearing the texture after stopping the preview detaches the surface. An
                        // IOException is logged and the handler keeps going.
                        this.camera.setPreviewTexture(null);
                    } catch (IOException e) {
                        Log.w("CameraController", "fail to drop the preview surface", e);
                    }
                    break;
                case 301:
                    // The cast assumes obj is an AutoFocusForward or null, so results come back on
                    // that wrapper's handler.
                    this.camera.autoFocus((AutoFocusForward) message.obj);
                    break;
                case 501:
                    // Any arg1 other than 1 turns the sound off.
                    this.camera.enableShutterSound(message.arg1 == 1);
                    break;
            }
        }
    }

    public static class CameraProxyImpl extends CameraManager.FaceCallback implements CameraProxy {

        public Camera getCamera() {
            // Reads the controller's field on each call. After release this returns null.
            return controller.camera;
        }

        public Camera.Parameters getParameters() {
            return getCamera().getParameters();
        }

        public void setParameters(Camera.Parameters parameters) {
            getCamera().setParameters(parameters);
        }

        public void cancelAutoFocus() {
            getCamera().cancelAutoFocus();
        }

        public void setDisplayOrientation(int degrees) {
            getCamera().setDisplayOrientation(degrees);
        }

        public void setPreviewTexture(SurfaceTexture surfaceTexture) throws IOException {
            getCamera().setPreviewTexture(surfaceTexture);
        }

        public void setPreviewCallback(Camera.PreviewCallback callback) {
            getCamera().setPreviewCallback(callback);
        }

        public void startPreview() {
            getCamera().startPreview();
        }

        public void stopPreview() {
            getCamera().stopPreview();
        }

        public void release() {
            // The order matters: pending messages are removed and the handler's reference is
            // cleared before the camera is released. That way no queued stop, focus or sound
            // message runs against a released camera.
            controller.cameraHandler.removeCallbacksAndMessages(null);
            controller.cameraHandler.camera = null;
            getCamera().release();
            controller.camera = null;
        }
    }

    /**
     * Hands the camera's auto-focus result to the model on the model's handler.
     */
    public static class AutoFocusForward implements Camera.AutoFocusCallback {
        /**
         * The auto-focus result is posted here, so the model's callback runs on this handler's
         * thread rather than in the camera's own callback.
         */
        public final Handler handler;
        public final CameraProxyImpl proxy;
        public final CameraModel.AutoFocusCallback callback;

        public AutoFocusForward(Handler handler, CameraProxyImpl proxy, CameraModel.AutoFocusCallback callback) {
            this.handler = handler;
            this.proxy = proxy;
            this.callback = callback;
        }

        @Override
        public void onAutoFocus(final boolean success, Camera camera) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The proxy passed in at construction goes out in place of the raw Camera
                    // argument.
                    AutoFocusForward.this.callback.onAutoFocus(success, AutoFocusForward.this.proxy);
                }
            });
        }
    }

    /**
     * Posts the shutter moment to the given handler and reports it with the proxy instead of the
     * raw camera.
     */
    public static class ShutterForward implements Camera.ShutterCallback {
        public final Handler handler;
        public final CameraProxyImpl proxy;
        public final CameraModel.ShutterCallback callback;

        public ShutterForward(Handler handler, CameraProxyImpl proxy, CameraModel.ShutterCallback callback) {
            this.handler = handler;
            this.proxy = proxy;
            this.callback = callback;
        }

        @Override
        public void onShutter() {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    ShutterForward.this.callback.onShutter(ShutterForward.this.proxy);
                }
            });
        }
    }

    /**
     * Posts the picture bytes to the given handler, passing along the same array the camera
     * delivered together with the proxy.
     */
    public static class PictureForward implements Camera.PictureCallback {
        public final Handler handler;
        public final CameraProxyImpl proxy;
        public final PictureCallback callback;

        public PictureForward(Handler handler, CameraProxyImpl proxy, PictureCallback callback) {
            this.handler = handler;
            this.proxy = proxy;
            this.callback = callback;
        }

        /**
         * Null when there is no handler or no callback: the camera then skips that picture.
         */
        public static PictureForward create(Handler handler, CameraProxyImpl proxy, PictureCallback callback) {
            // Either null is enough to skip the wrapper. With a handler but no callback, nothing
            // would ever read the bytes.
            if (handler == null || callback == null) {
                return null;
            }
            return new PictureForward(handler, proxy, callback);
        }

        @Override
        public void onPictureTaken(final byte[] data, Camera camera) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    PictureForward.this.callback.onPictureTaken(data, PictureForward.this.proxy);
                }
            });
        }
    }
}
