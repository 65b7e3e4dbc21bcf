/*
 * Drives tap-to-focus and shutter handling for an android.hardware.Camera preview through a small
 * state machine: idle, focusing, focusing then capture, success and fail. The callback and host
 * are cast to CameraModel and PhotoUi. autoFocus and cancelAutoFocus send camera commands through
 * the model's proxy and update the host's indicator and face view. focusAndCapture either queues a
 * full picture with rotation and GPS set on the parameters, or takes a preview frame. getFocusMode
 * picks a mode from an override, the face rule, a stored preference or an ordered candidate list,
 * then falls back to a supported mode. updateMatrix sets enabled, which gates onFocusPressed,
 * resetFocus, clearFaces and updateFocusIndicator.
 */
package app.camera.ui3;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.location.Location;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.List;
import java.util.Objects;

import prefs.CameraPrefs;
import sweet.beauty.beaut.coroutines.AppSettings;
import sweet.beauty.beaut.inter.model.CameraController;
import sweet.beauty.beaut.inter.model.CameraModel;
import sweet.beauty.beaut.inter.model.DisplayUtils;
import sweet.beauty.beaut.inter.model.PhotoUi;
import sweet.beauty.beaut.inter.model.TakePictureTask;
import sweet.beauty.ui.utils.pack.FaceView;
import device.CameraHelper;

public class FocusManager {
    /**
     * Handler message code. autoFocus, cancelAutoFocus and focusAndCapture remove pending ones,
     * and FocusHandler cancels focus when one arrives.
     */
    private static final int RESET_TOUCH_FOCUS = 0;

    private static final String TAG = "CAM_FocusManager";

    private static final int STATE_IDLE = 0; // Focus is not active.
    private static final int STATE_FOCUSING = 1; // Focus is in progress.
    // Focus is in progress and the camera should take a picture after focus finishes.
    private static final int STATE_FOCUSING_SNAP_ON_FINISH = 2;
    private static final int STATE_SUCCESS = 3; // Focus finishes and succeeds.
    private static final int STATE_FAIL = 4; // Focus finishes and fails.

    /**
     * Holds one of the STATE_ constants above.
     */
    public int state = STATE_IDLE;
    /**
     * Cached result of getFocusMode, which updateFocusIndicator reads. It is not updated when
     * getFocusMode returns the override or the no-parameters default.
     */
    public String focusMode;
    /**
     * When non-null, getFocusMode returns it as is, without checking camera support.
     */
    public String overrideFocusMode;
    public Camera.Parameters parameters;
    /**
     * Non-null means faces are present. If face autofocus is supported this forces auto mode, and
     * it makes the idle indicator show focus started; clearFaces resets it.
     */
    public List<Object> faces;
    public List<Object> faceRects;
    /**
     * Maps preview pixels into the camera's -1000..1000 focus-area space. It starts as identity
     * and is replaced by updateMatrix.
     */
    public Matrix previewToFocusMatrix;
    public int orientation;
    public boolean mirrored;
    public FocusCallback callback;
    /**
     * Candidate focus modes in priority order; the first one the camera supports is used when no
     * preference is stored.
     */
    public String[] focusModes;
    public CameraPrefs preferences;
    public FocusHost focusHost;
    public boolean faceAutoFocus;
    public boolean meteringSupported;
    public boolean exposureLocked;
    public boolean exposureLockSupported;
    public Handler handler;

    public interface FocusHost {
    }

    public interface FocusCallback {
    }

    /**
     * Runs on the looper passed to the constructor; a RESET_TOUCH_FOCUS message cancels auto focus
     * and returns the manager to idle.
     */
    public class FocusHandler extends Handler {

        public FocusHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case RESET_TOUCH_FOCUS: {
                    cancelAutoFocus();
                    Objects.requireNonNull(callback);
                    break;
                }
            }
        }
    }

    /**
     * Preview rectangle in view pixels. It starts empty, and while its width or height is zero
     * updateMatrix does nothing and the manager stays disabled.
     */
    public final Rect previewBounds = new Rect(0, 0, 0, 0);
    /**
     * Becomes true in updateMatrix once the preview bounds are non-empty.
     */
    public boolean enabled;
    public boolean captured;

    /**
     * The handler is created first so later calls can remove messages. setParameters ignores null,
     * which leaves the support flags false. The updateMatrix call here cannot enable the manager,
     * because previewBounds is still empty at this point.
     */
    public FocusManager(CameraPrefs prefs, String[] focusModes, Camera.Parameters parameters,
            FocusCallback callback, boolean mirror, Looper loop, FocusHost focusHost) {
        this.handler = new FocusHandler(loop);
        this.previewToFocusMatrix = new Matrix();

        this.preferences = prefs;
        this.focusModes = focusModes;
        this.setParameters(parameters);
        this.callback = callback;
        this.mirrored = mirror;
        this.updateMatrix();
        this.focusHost = focusHost;
    }

    /**
     * Starts a one-shot focus: records the time, optionally forces auto mode, and posts message
     * 301 to the camera thread. It then sets camera state 2 and STATE_FOCUSING, pauses the face
     * view, refreshes the indicator and drops any pending reset.
     */
    public final void autoFocus() {
        Log.v(TAG, "autoFocus");
        CameraModel model = (CameraModel) callback;
        Objects.requireNonNull(model);
        model.autoFocusTime = System.currentTimeMillis();
        // Saves the current mode in focusModeBeforeAutoFocus before forcing auto, and pushes the
        // parameters at once so the focus request below runs in auto mode.
        if (model.canSwitchFocusMode && model.switchFocusModeOnAutoFocus) {
            model.focusModeBeforeAutoFocus = model.parameters.getFocusMode();
            model.parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            ((CameraController.CameraProxyImpl) model.cameraProxy).setParameters(model.parameters);
        }
        Handler callbackHandler = model.handler;
        CameraModel.AutoFocusCallback autoFocusCallback = model.autoFocusCallback;
        CameraController.CameraProxyImpl proxy = (CameraController.CameraProxyImpl) model.cameraProxy;
        // The forwarder is built only when both the model's handler and its autofocus callback
        // exist; otherwise the message carries null.
        proxy.controller.cameraHandler.obtainMessage(301,
                callbackHandler != null && autoFocusCallback != null
                        ? new CameraController.AutoFocusForward(callbackHandler, proxy, autoFocusCallback) : null)
                .sendToTarget();
        model.setCameraState(2);
        state = STATE_FOCUSING;
        FaceView faceView = ((PhotoUi) focusHost).faceView;
        if (faceView != null) {
            faceView.paused = true;
        }
        updateFocusIndicator();
        handler.removeMessages(RESET_TOUCH_FOCUS);
    }

    /**
     * Builds a square focus area around a tap, kept inside the preview bounds, then maps it to
     * focus space and rounds it into rect. Example: 1080x1920 bounds and size 1.0 give a side of
     * 1920/8 = 240. A tap at (20, 500) then gives left = clamp(-100, 0, 840) = 0 and top =
     * clamp(380, 0, 1680) = 380.
     */
    public final void calculateTapArea(int x, int y, float size, Rect rect) {
        // The division by 8 is integer division and happens before the float multiply.
        int areaSize = (int) ((float) (Math.max(previewBounds.width(), previewBounds.height()) / 8) * size);
        int left = clamp(x - areaSize / 2, previewBounds.left, previewBounds.right - areaSize);
        int top = clamp(y - areaSize / 2, previewBounds.top, previewBounds.bottom - areaSize);
        RectF rectF = new RectF(left, top, left + areaSize, top + areaSize);
        // Until updateMatrix has run, this matrix is identity, so rect stays in preview pixels.
        previewToFocusMatrix.mapRect(rectF);
        DisplayUtils.roundRect(rectF, rect);
    }

    // An upper bound below the lower one wins.
    private static int clamp(int value, int min, int max) {
        if (value > max) {
            return max;
        }
        if (value < min) {
            return min;
        }
        return value;
    }

    /**
     * Called directly, from resetFocus and from FocusHandler. It clears faces and cancels focus
     * through the proxy, then sets camera state 1 and reapplies parameters with flag 4. Finally it
     * resumes the face view and returns to STATE_IDLE with the indicator refreshed.
     */
    public void cancelAutoFocus() {
        Log.v(TAG, "cancelAutoFocus");

        clearFaces();
        CameraModel model = (CameraModel) callback;
        ((CameraController.CameraProxyImpl) model.cameraProxy).cancelAutoFocus();
        model.setCameraState(1);
        model.applyParameters(4);
        FaceView faceView = ((PhotoUi) focusHost).faceView;
        if (faceView != null) {
            faceView.paused = false;
        }

        state = STATE_IDLE;
        updateFocusIndicator();
        handler.removeMessages(RESET_TOUCH_FOCUS);
    }

    /**
     * Does nothing when there is no proxy or the camera state is 3 or 4. A single-cell layout
     * without preview capture uses the camera's picture path, which sets shutter sound, rotation
     * and GPS, posts a TakePictureTask and sets camera state 3. Any other layout, or a muted
     * shutter the device cannot silence, captures the preview frame instead. Every handled path
     * ends in STATE_IDLE with pending resets removed.
     */
    public final void focusAndCapture() {
        CameraModel model = (CameraModel) callback;
        CameraController.CameraProxy cameraProxy = model.cameraProxy;
        // Starts true so the labeled break out of the muted preview-frame path still counts as
        // handled.
        boolean captureHandled = true;
        capture:
        {
            int cameraState;
            // Camera state 3, which this method sets after posting a picture, or state 4 blocks a
            // new capture.
            if (cameraProxy != null && (cameraState = model.cameraState) != 3 && cameraState != 4
                    && model.cameraProxy != null) {
                model.captureStartTime = model.shutterPressTime = System.currentTimeMillis();
                model.captureDuration = 0L;
                model.capturedImage = null;
                model.photoUi.setControlsEnabled(false);
                model.captureState = CameraModel.CaptureState.START_CAPTURE;
                // With swapped axes the display orientation is turned back 90 degrees; example:
                // orientation 0 gives (0 - 90 + 360) % 360 = 270.
                if (DisplayUtils.swapAxes) {
                    model.displayOrientation = (model.orientation - 90 + 360) % 360;
                } else {
                    model.displayOrientation = model.orientation;
                }
                model.captureOrientation = model.orientation;
                boolean canDisableShutterSound =
                        CameraHelper.getInstance().getCameraInfos()[model.cameraId].canDisableShutterSound;
                boolean shutterMuted = AppSettings.getBoolean(model.activity, "app_pref_settings_shutter_mute_key");
                PhotoUi photoUi = model.photoUi;
                int columns = photoUi.screenLayoutMenu.getColumnCount();
                // Multi-cell layouts and preview captures take the picture from the preview frame.
                if (photoUi.screenLayoutMenu.getRowCount() * columns <= 1 && !model.captureFromPreview) {
                    if (canDisableShutterSound) {
                        // Switch the system shutter sound on or off.
                        if (shutterMuted) {
                            ((CameraController.CameraProxyImpl) model.cameraProxy).controller.cameraHandler
                                    .obtainMessage(501, 0, 0).sendToTarget();
                        } else {
                            ((CameraController.CameraProxyImpl) model.cameraProxy).controller.cameraHandler
                                    .obtainMessage(501, 1, 0).sendToTarget();
                        }
                    } else if (shutterMuted) {
                        // The device cannot silence the system shutter, so a muted shot comes from
                        // the preview frame and the picture path is skipped.
                        model.capturePreviewFrame();
                        if (model.photoUi.captureFrame(null, false)) {
                            model.onCaptureFinished();
                        }
                        break capture;
                    }
                    int cameraId = model.cameraId;
                    int captureOrientation = model.captureOrientation;
                    int rotation;
                    // An orientation of -1 gives rotation 0.
                    if (captureOrientation == -1) {
                        rotation = 0;
                    } else {
                        // Picture rotation relative to the sensor orientation.
                        Camera.CameraInfo info = CameraHelper.getInstance().getCameraInfos()[cameraId];
                        // Example: sensor 270 at orientation 90 gives (270 - 90 + 360) % 360 =
                        // 180 on the front; sensor 90 at orientation 90 gives 180 on the back.
                        rotation = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                                ? (info.orientation - captureOrientation + 360) % 360
                                : (info.orientation + captureOrientation) % 360;
                    }
                    model.parameters.setRotation(rotation);
                    Location location = model.locationManager.getCurrentLocation();
                    Camera.Parameters captureParameters = model.parameters;
                    // GPS data is cleared first and the timestamp set to now in seconds, so a
                    // missing location leaves no old coordinates but still a fresh timestamp.
                    captureParameters.removeGpsData();
                    captureParameters.setGpsTimestamp(System.currentTimeMillis() / 1000L);
                    if (location != null) {
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();
                        // A location at exactly 0,0 is treated as absent.
                        if (latitude != 0.0 || longitude != 0.0) {
                            Log.d("Util", "Set gps location");
                            captureParameters.setGpsLatitude(latitude);
                            captureParameters.setGpsLongitude(longitude);
                            captureParameters.setGpsProcessingMethod(location.getProvider().toUpperCase());
                            if (location.hasAltitude()) {
                                captureParameters.setGpsAltitude(location.getAltitude());
                            } else {
                                captureParameters.setGpsAltitude(0.0);
                            }
                            // The fix time, in milliseconds, replaces the current timestamp when
                            // it is non-zero; both are divided by 1000 to get seconds.
                            if (location.getTime() != 0L) {
                                captureParameters.setGpsTimestamp(location.getTime() / 1000L);
                            }
                        }
                    }
                    ((CameraController.CameraProxyImpl) model.cameraProxy).setParameters(model.parameters);
                    model.pictureTakenTime = System.currentTimeMillis();
                    Handler callbackHandler = model.handler;
                    // Only the JPEG forward gets a real callback, built with the location; the raw
                    // and postview forwards get null callbacks, and the shutter forward exists
                    // only when there is a callback handler.
                    CameraModel.ShutterCallback shutterCallback = model.new ShutterCallback(true);
                    CameraModel.JpegPictureCallback jpegCallback = model.new JpegPictureCallback(location);
                    CameraController.CameraProxyImpl proxy = (CameraController.CameraProxyImpl) model.cameraProxy;
                    CameraController.CameraHandler cameraHandler = proxy.controller.cameraHandler;
                    CameraController.ShutterForward shutterForward = callbackHandler != null
                            ? new CameraController.ShutterForward(callbackHandler, proxy, shutterCallback) : null;
                    CameraController.PictureForward rawForward =
                            CameraController.PictureForward.create(callbackHandler, proxy, null);
                    CameraController.PictureForward postviewForward =
                            CameraController.PictureForward.create(callbackHandler, proxy, null);
                    CameraController.PictureForward jpegForward =
                            CameraController.PictureForward.create(callbackHandler, proxy, jpegCallback);
                    Objects.requireNonNull(cameraHandler);
                    cameraHandler.post(new TakePictureTask(cameraHandler, shutterForward, rawForward,
                            postviewForward, jpegForward));
                    model.setCameraState(3);
                    captureHandled = true;
                } else {
                    // This path runs no camera picture call, so unless muted the app plays its own
                    // shutter sound at 0.4 volume when a sound pool exists.
                    if (!shutterMuted) {
                        SoundPool soundPool = model.soundPool;
                        if (soundPool != null) {
                            soundPool.play(model.shutterSoundId, 0.4F, 0.4F, 1, 0, 1.0F);
                        }
                    }
                    model.capturePreviewFrame();
                    if (model.photoUi.captureFrame(null, false)) {
                        model.onCaptureFinished();
                    }
                    captureHandled = true;
                }
            } else {
                // Here state and pending messages are left as they were.
                captureHandled = false;
            }
        }
        if (captureHandled) {
            state = STATE_IDLE;
            handler.removeMessages(RESET_TOUCH_FOCUS);
        }
    }

    /**
     * Does nothing until enabled. If the mode can autofocus and focus has not yet succeeded or
     * failed, a running focus defers the capture by moving to STATE_FOCUSING_SNAP_ON_FINISH. An
     * idle state captures at once, and in the snap-on-finish state a repeat press does nothing. A
     * mode that cannot autofocus, or a finished focus, captures directly.
     */
    public void onFocusPressed() {
        if (enabled) {
            if (isAutoFocusable() && (state != STATE_SUCCESS)
                    && (state != STATE_FAIL)) {
                if (state == STATE_FOCUSING) {
                    // Take a picture once the current focusing is done.
                    state = STATE_FOCUSING_SNAP_ON_FINISH;
                } else if (state == STATE_IDLE) {
                    focusAndCapture();
                }
            } else {
                focusAndCapture();
            }
        }
    }

    /**
     * Tries, in order: the override, then auto when parameters are unset, then auto when
     * faceAutoFocus is set and faces exist. After that it uses the stored preference, else the
     * first candidate the camera supports. A result that isSupported rejects falls back to auto if
     * supported, else to the camera's current mode. Example: no preference, candidates
     * continuous-picture then auto, and a camera that supports only auto give auto from the loop.
     */
    public String getFocusMode() {
        String overrideMode = overrideFocusMode;
        if (overrideMode != null) {
            return overrideMode;
        }
        if (parameters == null) {
            return Camera.Parameters.FOCUS_MODE_AUTO;
        }

        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        if (faceAutoFocus && faces != null) {
            // Always use autofocus in face detection.
            focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
        } else {
            // A stored preference is taken as is here and checked for support only below.
            focusMode = preferences.getString("pref_camera_focusmode_key", null);
            if (focusMode == null) {
                for (int i = 0; i < focusModes.length; i++) {
                    String mode = focusModes[i];
                    if (DisplayUtils.isSupported(mode, supportedFocusModes)) {
                        focusMode = mode;
                        break;
                    }
                }
            }
        }

        if (!DisplayUtils.isSupported(focusMode, supportedFocusModes)) {
            // The chosen mode is not supported; fall back to auto or the current mode.
            if (DisplayUtils.isSupported(Camera.Parameters.FOCUS_MODE_AUTO,
                    parameters.getSupportedFocusModes())) {
                focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
            } else {
                focusMode = parameters.getFocusMode();
            }
        }
        return focusMode;
    }

    /**
     * Locks only once and only when supported, then asks the model to reapply parameters with flag
     * 4.
     */
    public final void lockExposure() {
        if (!exposureLockSupported || exposureLocked) {
            return;
        }
        exposureLocked = true;
        ((CameraModel) callback).applyParameters(4);
    }

    /**
     * False for infinity, fixed and extended-depth-of-field modes, and true for every other mode,
     * including the continuous ones.
     */
    public final boolean isAutoFocusable() {
        String currentFocusMode = getFocusMode();
        return !(currentFocusMode.equals(Camera.Parameters.FOCUS_MODE_INFINITY)
                || currentFocusMode.equals(Camera.Parameters.FOCUS_MODE_FIXED)
                || currentFocusMode.equals(Camera.Parameters.FOCUS_MODE_EDOF));
    }

    /**
     * When enabled, cancels a running or finished autofocus and then unlocks exposure. If a
     * snap-on-finish capture is pending, neither step runs, because cancelAutoFocus is skipped in
     * that state and the state check below keeps exposure locked.
     */
    public void resetFocus() {
        if (enabled) {
            if (isAutoFocusable()) {
                if (state == STATE_FOCUSING || state == STATE_SUCCESS || state == STATE_FAIL) {
                    cancelAutoFocus();
                }
            }
            if (exposureLockSupported && exposureLocked && state != STATE_FOCUSING_SNAP_ON_FINISH) {
                exposureLocked = false;
                ((CameraModel) callback).applyParameters(4);
            }
        }
    }

    /**
     * Drops any queued reset message without changing the focus state.
     */
    public void cancelPendingFocus() {
        handler.removeMessages(RESET_TOUCH_FOCUS);
    }

    /**
     * Does nothing until enabled. Otherwise it clears the host's focus display and forgets the
     * faces, so getFocusMode no longer forces auto for face detection.
     */
    public void clearFaces() {
        if (enabled) {
            ((PhotoUi) focusHost).clearFocus();
            this.faces = null;
            this.faceRects = null;
        }
    }

    /**
     * Builds the focus-to-preview transform: mirror x when mirrored, rotate by orientation, then
     * scale the -1000..1000 square onto the bounds. Its inverse is stored in previewToFocusMatrix.
     * Example: bounds 0,0,1000,2000, no mirror and orientation 0 map focus (0,0) to preview
     * (500,1000), so a tap there maps back to (0,0). It must run again after mirrored, orientation
     * or the bounds change.
     */
    public final void updateMatrix() {
        if (previewBounds.width() != 0 && previewBounds.height() != 0) {
            Matrix chain = new Matrix();
            boolean mirrored = this.mirrored;
            int orientation = this.orientation;
            Rect bnd = new Rect(previewBounds);

            chain.setScale(mirrored ? -1 : 1, 1);
            chain.postRotate(orientation);
            Matrix scan = new Matrix();

            float bound = 1000f;
            scan.setRectToRect(new RectF(-bound, -bound, bound, bound),
                    new RectF(bnd.left, bnd.top, bnd.right, bnd.bottom), Matrix.ScaleToFit.FILL);
            // setConcat(scan, chain) applies the mirror and rotation first and the scale second.
            chain.setConcat(scan, chain);
            chain.invert(this.previewToFocusMatrix);
            enabled = true;
        }
    }

    /**
     * Ignores null, keeping the previous parameters and flags. Exposure lock counts as supported
     * when either the auto-exposure or the auto-white-balance lock flag reads "true".
     */
    public void setParameters(Camera.Parameters parameters) {
        if (parameters != null) {
            this.parameters = parameters;
            faceAutoFocus = DisplayUtils.isFaceAutoFocusSupported(parameters);
            boolean hasMeteringAreas = parameters.getMaxNumMeteringAreas() > 0;
            meteringSupported = hasMeteringAreas;
            exposureLockSupported = "true".equals(this.parameters
                    .get("auto-exposure-lock-supported"))
                    || "true".equals(this.parameters.get("auto-whitebalance-lock-supported"));
        }
    }

    /**
     * Maps state to the host's indicator. Idle clears it unless faces exist, and the focusing
     * states show focus started. Success, or any finished state while the cached mode is
     * continuous-picture, shows success. A fail hides the overlay only when blur is enabled or a
     * focus is pending.
     */
    public void updateFocusIndicator() {
        if (enabled) {
            if (state == STATE_IDLE) {
                if (faces == null) {
                    ((PhotoUi) focusHost).clearFocus();
                } else {
                    ((PhotoUi) focusHost).onFocusStarted();
                }
            } else if (state == STATE_FOCUSING || state == STATE_FOCUSING_SNAP_ON_FINISH) {
                ((PhotoUi) focusHost).onFocusStarted();
            } else {
                String mode = focusMode;

                if ("continuous-picture".equals(mode)) {
                    ((PhotoUi) focusHost).onFocusFinished(true);
                } else if (state == STATE_SUCCESS) {
                    ((PhotoUi) focusHost).onFocusFinished(true);
                } else if (state == STATE_FAIL) {
                    PhotoUi photoAct = (PhotoUi) focusHost;
                    if (photoAct.isBlurEnabled() || photoAct.focusPending) {
                        photoAct.getFocusOverlay().setVisible(false);
                        photoAct.focusPending = false;
                    }
                }
            }
        }
    }
}
