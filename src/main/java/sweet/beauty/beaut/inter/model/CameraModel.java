/*
 * Runs the camera screen's photo flow. init builds PhotoUi and wires its buttons and gestures
 * once. resumeCamera opens a CameraController, fixes sizes, focus and orientation, and calls
 * startPreview, which waits for PhotoUi's texture. The shutter either starts the self-timer or
 * sends the capture through FocusManager. Auto-focus results return through AutoFocusCallback, and
 * JpegPictureCallback hands the decoded picture to PhotoUi. Two int fields share the state:
 * previewState (0 stopped, 1 running) and cameraState. switchCamera, setPendingCapture and
 * setOverlayActive stop or restart the preview using these values.
 */
package sweet.beauty.beaut.inter.model;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.camera.ui3.FocusManager;
import app.editor.filter.ResetClickListener;
import flash.FlashController;
import device.CameraHelper;
import prefs.CameraPrefs;
import sweet.beauty.beaut.coroutines.AppSettings;
import sweet.beauty.beaut.inter.layout.CountDownView;
import sweet.beauty.camera.R;

/**
 * The photo module of the camera screen: opens the camera, runs the preview into PhotoUi's
 * surface, focuses, counts down and takes pictures, and hands them to PhotoUi. Camera states: 0
 * preview stopped, 1 idle, 2 focusing, 3 taking a picture, 4 switching camera.
 */
public class CameraModel implements SensorEventListener, CountDownView.CountDownFinishedListener,
        FocusManager.FocusCallback, MediaSaveService.Listener {
    /**
     * Handed to FocusManager in resumeCamera, along with the camera's parameters.
     */
    public static final String[] FOCUS_MODES = {Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE,
            Camera.Parameters.FOCUS_MODE_AUTO, Camera.Parameters.FOCUS_MODE_FIXED};

    public CameraActivity activity;
    public PhotoUi photoUi;
    public CameraPrefs prefs;
    public Handler handler = new MainHandler();
    public boolean inputEnabled;
    /**
     * Stays true until resumeCamera. While it is true, startPreview, auto-focus results and
     * picture callbacks do nothing.
     */
    public boolean isPaused = true;
    public SensorManager sensorManager;
    public AsyncTask pendingTask;
    public boolean captureEnabled = true;
    public CameraDevice.CameraSession cameraSession;
    /**
     * 0 means the preview is stopped and 1 means it is running. Start, stop, surface loss and
     * picture delivery set it, and the restart checks read it.
     */
    public int previewState;
    public FlashController flashController;
    public Rect focusRequest;
    public int frameCount;
    /**
     * -1 means no display orientation has reached the camera yet. startPreview then runs
     * updateOrientation, and switchCamera sets it back to -1.
     */
    public int previewOrientation = -1;
    public FocusManager focusManager;
    public ContentProviderClient mediaProviderClient;
    public SoundPool soundPool;
    public int shutterSoundId;
    /**
     * -1 means unknown. CaptureController.capture then uses orientation 0.
     */
    public int deviceOrientation = -1;
    /**
     * The last accelerometer x, y and z values, copied in by onSensorChanged.
     */
    public float[] sensorValues = new float[3];

    public long autoFocusTime;
    public boolean canSwitchFocusMode;
    /**
     * True only when auto mode is supported and the opened camera's current mode is something
     * else, such as continuous picture.
     */
    public boolean switchFocusModeOnAutoFocus;
    public String focusModeBeforeAutoFocus;
    public Camera.Parameters parameters;
    public CameraController cameraController;
    public CameraController.CameraProxy cameraProxy;
    public AutoFocusCallback autoFocusCallback = new AutoFocusCallback();
    /**
     * Holds one of the states named above. setCameraState writes it, and capture, focus and switch
     * requests read it to refuse work in state 3.
     */
    public int cameraState;

    public long captureStartTime;
    public long shutterPressTime;
    public long captureDuration;
    public long pictureTakenTime;
    public long pictureCallbackTime;
    public long jpegCallbackFinishTime;
    public Bitmap capturedImage;
    public CaptureState captureState;

    public int displayOrientation;
    public int orientation;
    public int captureOrientation;
    public int cameraId;
    public int displayRotation;
    public boolean captureFromPreview;
    public LocationProvider locationManager;

    public boolean imageCaptureIntent;
    public byte[] jpegData;
    public Uri saveUri;
    public ContentResolver contentResolver;
    public boolean reviewEnabled = true;
    public boolean thumbnailEnabled = true;
    public boolean burstMode;
    public boolean frontCamera;
    public ThumbnailState thumbnailState;
    public boolean countingDown;
    public boolean pendingCapture;
    public Uri lastSavedUri;
    public CaptureController captureController = new CaptureController();

    public enum ThumbnailState {
        THUMBNAIL_NONE, THUMBNAIL_DONE
    }

    public enum CaptureState {
        IDLE, START_CAPTURE
    }

    /**
     * Message 3 takes the keep-screen-on flag away two minutes after the last user activity.
     */
    public class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message message) {
            // The handler uses the main looper, so the flag is removed on the UI thread that owns
            // the window.
            if (message.what == 3 && activity != null) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * Sets the module up on its activity: preferences, sound, location and the PhotoUi with its
     * surface, shutter and orientation listeners. Runs once.
     */
    public void init(CameraActivity activity, View rootView) {
        // The guard lets showPermissionHint and a later normal start both call init; only the
        // first call sets anything up.
        if (this.activity != null) {
            return;
        }
        this.activity = activity;
        DisplayUtils.init(activity);
        this.contentResolver = activity.getContentResolver();
        this.prefs = new CameraPrefs(activity);
        String action = activity.getIntent().getAction();
        this.imageCaptureIntent = MediaStore.ACTION_IMAGE_CAPTURE.equals(action)
                || "android.media.action.IMAGE_CAPTURE_SECURE".equals(action);
        if (this.imageCaptureIntent) {
            // For a capture request, the picture goes to the caller's EXTRA_OUTPUT uri and the
            // review step is turned off.
            this.saveUri = activity.getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            this.reviewEnabled = false;
        }
        this.cameraId = Integer.parseInt(this.prefs.getString("pref_camera_id_key", "0"));
        // A saved id from a device with more cameras falls back to 0. For example, "2" on a device
        // with two cameras becomes 0.
        if (this.cameraId >= CameraHelper.getInstance().cameraCount) {
            this.cameraId = 0;
        }
        this.prefs.selectCamera(activity, this.cameraId);
        this.locationManager = new LocationProvider(activity);
        this.sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        this.mediaProviderClient = this.contentResolver.acquireContentProviderClient(MediaStore.AUTHORITY);
        // Only one stream plays at a time, and the click sound is loaded once here.
        this.soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
        this.shutterSoundId = this.soundPool.load("/system/media/audio/ui/camera_click.ogg", 1);

        this.photoUi = new PhotoUi(activity, this, this.prefs, rootView);
        this.photoUi.pictureCallback = new JpegCallback();
        this.photoUi.shutterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                releaseShutter();
            }
        });
        this.photoUi.panel = (blur.SettingsPanel) rootView.findViewById(R.id.focus_blur_panel);
        this.photoUi.photoController = new settings.SettingsPanel(rootView.findViewById(R.id.camera_settings_popup), this.prefs);
        this.photoUi.hintView = this.photoUi.photoController.hintView;
        this.photoUi.resetButton = this.photoUi.photoController.resetButton;
        this.photoUi.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(CameraModel.this.activity).setMessage(R.string.camera_settings_reset_confirm)
                        .setPositiveButton(R.string.dialog_ok, new ResetClickListener(photoUi))
                        .setNegativeButton(R.string.close, null).show();
            }
        });
        this.photoUi.photoBackHandler = this.photoUi.screenLayoutMenu;
        this.photoUi.hashtagBackHandler = this.photoUi.maskPanel;
        this.photoUi.effectBackHandler = this.photoUi.maskCallback;
        final GestureDetector tapDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                // The touch-capture preference is read on each tap, so a change takes effect
                // without running init again.
                if (PreferenceManager.getDefaultSharedPreferences(CameraModel.this.activity)
                        .getBoolean("app_pref_settings_touch_capture_key", false)) {
                    releaseShutter();
                } else {
                    photoUi.setBlurPosition((int) event.getX(), (int) event.getY(), true);
                }
                return true;
            }
        });
        this.photoUi.previewLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return tapDetector.onTouchEvent(event);
            }
        });
        String timer = this.prefs.getString("pref_camera_timer_key", activity.getString(R.string.pref_camera_timer_default));
        // indexOf returns -1 when the saved timer is not among the button's states. Math.max then
        // selects index 0.
        this.photoUi.timerButton.setSelectIndex(Math.max(0, java.util.Arrays.asList(this.photoUi.timerButton.states).indexOf(timer)));
        this.photoUi.autoSaveSwitch.setChecked(AppSettings.getBoolean(activity, "app_pref_settings_auto_save_key"));
        this.photoUi.setIconEnabled(this.photoUi.touchIcon, PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("app_pref_settings_touch_capture_key", false));
        this.photoUi.setIconEnabled(this.photoUi.flashIcon, false);
        this.photoUi.updateTimer();
        this.inputEnabled = true;
        // The save service may not exist yet. In that case no queue-full updates arrive until a
        // listener is set.
        MediaSaveService service = activity.mediaSaveService;
        if (service != null) {
            service.setListener(this);
        }
    }

    /**
     * Without camera permission the module is set up all the same, so pause and destroy find it,
     * and a message tells why the preview is black.
     */
    public void showPermissionHint(CameraActivity activity, View rootView) {
        init(activity, rootView);
        this.photoUi.messageListener.showMessage(R.string.camera_permission_hint, DisplayUtils.dpToPx(160));
    }

    public void setOverlayActive(boolean active) {
        this.inputEnabled = !active;
        // The preview restarts only when the overlay closes and the module is resumed, with an
        // open camera whose preview was stopped.
        if (!active && !this.isPaused && this.cameraProxy != null && this.previewState == 0) {
            setCameraState(0);
            startPreview(false);
        }
    }

    /**
     * Opens the camera of cameraId and starts the preview when the surface is there.
     */
    public void resumeCamera() {
        // Returns before init, and also when a camera is already open. switchCamera therefore
        // closes the camera first so that this call opens the next one.
        if (this.activity == null || this.cameraProxy != null) {
            return;
        }
        this.isPaused = false;
        // onPause paused the GL view; its surface comes back with the texture the preview needs.
        this.photoUi.glSurfaceView.onResume();
        this.cameraController = new CameraController(Looper.getMainLooper(), this.activity.cameraCallback);
        CameraController.CameraProxyImpl proxy = this.cameraController.open(this.cameraId);
        // On a failed open the controller has already told the activity's callback. cameraProxy
        // stays null, so a later call tries again.
        if (proxy == null) {
            return;
        }
        this.cameraProxy = proxy;
        Camera.CameraInfo info = CameraHelper.getInstance().getCameraInfos()[this.cameraId];
        this.frontCamera = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Changes to these parameters stay local until applyParameters writes them. initParameters
        // and FocusManager both work on this same object.
        this.parameters = proxy.getParameters();
        initParameters();
        this.flashController = new FlashController(proxy, this.photoUi);
        this.focusManager = new FocusManager(this.prefs, FOCUS_MODES, this.parameters, this,
                this.frontCamera, Looper.getMainLooper(), this.photoUi);
        this.canSwitchFocusMode = DisplayUtils.isSupported(Camera.Parameters.FOCUS_MODE_AUTO,
                this.parameters.getSupportedFocusModes());
        this.switchFocusModeOnAutoFocus = this.canSwitchFocusMode
                && !Camera.Parameters.FOCUS_MODE_AUTO.equals(this.parameters.getFocusMode());
        // This single write sends the chosen sizes, the JPEG settings and the focus mode to the
        // camera.
        applyParameters(4);
        this.photoUi.initZoom(this.parameters);
        // Orientation is set before the preview starts, so the first frames already have the right
        // rotation.
        updateOrientation();
        this.photoUi.updatePreviewSize(this.photoUi.previewWidth, this.photoUi.previewHeight);
        if (this.sensorManager != null) {
            Sensor accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                this.sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        ((sweet.beauty.ui.task.CameraRootView) this.photoUi.rootView).setDisplayChangeListener(this.photoUi);
        onUserActivity();
        // Returns early while PhotoUi has no texture. onSurfaceReady starts the preview later.
        startPreview(true);
        // The saved screen layout, filter and mask come back once the panels are laid out.
        this.photoUi.previewLayout.post(new Runnable() {
            @Override
            public void run() {
                photoUi.screenLayoutMenu.refresh();
                photoUi.maskCallback.refresh(prefs);
                photoUi.maskPanel.refreshMasks();
            }
        });
    }

    /**
     * Picks the largest 4:3 picture and preview sizes the camera has.
     */
    public void initParameters() {
        Camera.Size picture = largest43(this.parameters.getSupportedPictureSizes());
        if (picture != null) {
            this.parameters.setPictureSize(picture.width, picture.height);
        }
        Camera.Size preview = largest43(this.parameters.getSupportedPreviewSizes());
        if (preview != null) {
            this.parameters.setPreviewSize(preview.width, preview.height);
        }
        this.parameters.setPictureFormat(android.graphics.ImageFormat.JPEG);
        // 95 is the JPEG quality on the camera's 0 to 100 scale.
        this.parameters.setJpegQuality(95);
    }

    /**
     * Returns the widest size whose sides have a 4:3 ratio. If several share that width, the first
     * in the list wins. For example, 4032x3024 qualifies because 4032*3 equals 3024*4, while
     * 1920x1080 does not.
     */
    public static Camera.Size largest43(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            if (size.width * 3 == size.height * 4 && (best == null || size.width > best.width)) {
                best = size;
            }
        }
        // With no 4:3 size, the first listed size is used. An empty or null list gives null, and
        // the caller then keeps the camera's current size.
        return best != null || sizes.isEmpty() ? best : sizes.get(0);
    }

    public void updateOrientation() {
        // The display and preview orientation fields both follow this value.
        this.displayRotation = DisplayUtils.getDisplayRotation(this.cameraId);
        this.displayOrientation = this.displayRotation;
        if (this.cameraProxy != null) {
            ((CameraController.CameraProxyImpl) this.cameraProxy).setDisplayOrientation(this.displayRotation);
            this.previewOrientation = this.displayRotation;
        }
        if (this.focusManager != null) {
            // FocusManager gets the same rotation and rebuilds its matrix, so later focusAt areas
            // are computed for the new rotation.
            this.focusManager.orientation = this.displayRotation;
            this.focusManager.updateMatrix();
        }
    }

    public void onConfigurationUpdated() {
        updateOrientation();
    }

    /**
     * Runs the preview into PhotoUi's surface; without a surface it waits for onSurfaceReady.
     */
    public void startPreview(boolean firstStart) {
        CameraController.CameraProxyImpl proxy = (CameraController.CameraProxyImpl) this.cameraProxy;
        if (proxy == null || this.isPaused || this.photoUi.surfaceTexture == null) {
            return;
        }
        // A running preview is stopped first, so this call also serves as a restart.
        if (this.previewState != 0) {
            stopPreview();
        }
        try {
            proxy.setPreviewTexture(this.photoUi.surfaceTexture);
        } catch (IOException e) {
            Log.e("PhotoModule", "fail to set the preview surface", e);
            // When the texture cannot be attached, previewState keeps its earlier value and no
            // session starts.
            return;
        }
        if (this.previewOrientation == -1) {
            updateOrientation();
        }
        proxy.startPreview();
        this.previewState = 1;
        // The face detector reads frames of the preview size.
        this.photoUi.detectorParams.width = this.parameters.getPreviewSize().width;
        this.photoUi.detectorParams.height = this.parameters.getPreviewSize().height;
        // Registers a new frame callback. Any earlier FrameProcessor is replaced rather than
        // paused.
        this.cameraSession = new CameraDeviceImpl.FrameProcessor(this, proxy);
        if (this.focusManager != null) {
            // Resets FocusManager's focus state for the new preview.
            this.focusManager.state = 0;
        }
        setCameraState(1);
        this.activity.splashView.setVisibility(View.GONE);
    }

    public void stopPreview() {
        // The camera is called only when the preview is running. The states are reset every time,
        // so a second call only resets them again.
        if (this.cameraProxy != null && this.previewState != 0) {
            ((CameraController.CameraProxyImpl) this.cameraProxy).stopPreview();
        }
        this.previewState = 0;
        setCameraState(0);
    }

    public void closeCamera() {
        if (this.cameraProxy != null) {
            ((CameraController.CameraProxyImpl) this.cameraProxy).release();
            this.cameraProxy = null;
            this.cameraSession = null;
            this.previewState = 0;
            setCameraState(0);
        }
        if (this.sensorManager != null) {
            // The accelerometer listener is removed even if no camera was open.
            this.sensorManager.unregisterListener(this);
        }
    }

    /**
     * States 0 and 1 give the controls back; a capture takes them (FocusManager.focusAndCapture).
     */
    public void setCameraState(int state) {
        this.cameraState = state;
        // States 2, 3 and 4 leave the controls as they are.
        if (this.photoUi != null && (state == 0 || state == 1)) {
            this.photoUi.setControlsEnabled(true);
        }
    }

    /**
     * Bit 4 applies the preference-driven parameters: focus mode and exposure lock.
     */
    public void applyParameters(int updateSet) {
        if (this.cameraProxy == null || this.parameters == null) {
            return;
        }
        // The parameters object is written on every call, whatever the bits. Bit 4 only chooses
        // whether the focus and exposure fields are updated first.
        if ((updateSet & 4) != 0 && this.focusManager != null) {
            String focusMode = this.focusManager.getFocusMode();
            // An unsupported mode is skipped, so the camera keeps the mode it already has.
            if (DisplayUtils.isSupported(focusMode, this.parameters.getSupportedFocusModes())) {
                this.parameters.setFocusMode(focusMode);
            }
            if (this.focusManager.exposureLockSupported) {
                this.parameters.setAutoExposureLock(this.focusManager.exposureLocked);
            }
        }
        ((CameraController.CameraProxyImpl) this.cameraProxy).setParameters(this.parameters);
    }

    /**
     * Keeps the screen on for two minutes after the last user activity.
     */
    public void onUserActivity() {
        // Removing the pending message restarts the window, so the flag clears 120000 ms after the
        // latest call, not the first one.
        this.handler.removeMessages(3);
        this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.handler.sendEmptyMessageDelayed(3, 120000L);
    }

    /**
     * A half press focuses; letting go without a picture cancels the focus.
     */
    public void setShutterPressed(boolean pressed) {
        // Presses are ignored while a picture is being taken or the timer is running, so neither
        // focus nor a reset interrupts them.
        if (this.focusManager == null || this.cameraState == 3 || this.countingDown) {
            return;
        }
        if (pressed) {
            // Focus starts only from the idle state 1, not while stopped, focusing or switching.
            if (this.focusManager.isAutoFocusable() && this.cameraState == 1) {
                this.focusManager.autoFocus();
            }
        } else {
            this.focusManager.resetFocus();
        }
    }

    /**
     * The shutter: starts the self-timer when one is set, else takes the picture. A press while
     * counting down stops the count.
     */
    public void releaseShutter() {
        if (this.photoUi == null || !this.inputEnabled) {
            return;
        }
        if (this.photoUi.isCountingDown()) {
            this.photoUi.cancelCountDown();
            this.countingDown = false;
            this.photoUi.updateTimer();
            return;
        }
        // The timer setting is a whole number of seconds. For example, "3" starts a three-second
        // count, while 0 or less captures right away.
        int seconds = Integer.parseInt(this.prefs.getString("pref_camera_timer_key",
                this.activity.getString(R.string.pref_camera_timer_default)));
        if (seconds > 0) {
            this.countingDown = true;
            this.photoUi.updateTimer();
            this.photoUi.countDownView.updateRemainingSeconds(seconds);
        } else {
            this.captureController.capture();
        }
    }

    public boolean hasPendingResult() {
        return this.imageCaptureIntent;
    }

    public boolean isCaptureRunning() {
        // True while a picture is being taken (state 3) or the self-timer is counting.
        return this.cameraState == 3 || this.countingDown;
    }

    /**
     * Shutter sound and a white flash over the preview for a picture taken from the preview.
     */
    public void capturePreviewFrame() {
        this.captureFromPreview = true;
        capturePreviewFlash();
    }

    public void onCaptureFinished() {
        this.captureFromPreview = false;
        this.captureState = CaptureState.IDLE;
        // Measured from captureStartTime, which is set outside this class.
        this.captureDuration = System.currentTimeMillis() - this.captureStartTime;
        // A stopped preview keeps state 0. Otherwise state 1 enables the controls again.
        if (this.cameraState != 0) {
            setCameraState(1);
        }
    }

    /**
     * While a grid waits for more shots the preview keeps running for the next one.
     */
    public void setPendingCapture(boolean pending) {
        this.pendingCapture = pending;
        // After takePicture the camera has stopped its preview. Moving to state 0 and starting
        // again brings the frames back for the next shot.
        if (pending && this.cameraState == 3) {
            setCameraState(0);
            startPreview(false);
        }
    }

    public void onSurfaceReady() {
        // Starts a preview that was waiting for the surface. startPreview itself still checks the
        // paused flag.
        if (this.cameraProxy != null && this.previewState == 0) {
            startPreview(false);
        }
    }

    public void onSurfaceDestroyed() {
        // The camera is not asked to stop. The state is only marked stopped, so the next
        // onSurfaceReady attaches the new texture.
        this.previewState = 0;
        setCameraState(0);
    }

    /**
     * Focuses and meters on the tapped point of the preview.
     */
    public void focusAt(int x, int y) {
        FocusManager manager = this.focusManager;
        CameraController.CameraProxyImpl proxy = (CameraController.CameraProxyImpl) this.cameraProxy;
        // Taps are ignored when FocusManager is disabled, when no camera is open, and during a
        // capture.
        if (manager == null || proxy == null || !manager.enabled || this.cameraState == 3) {
            return;
        }
        Rect area = new Rect();
        // FocusManager turns the view point into a camera-space rectangle, using a size factor of
        // 1.
        manager.calculateTapArea(x, y, 1f, area);
        this.focusRequest = area;
        List<Camera.Area> areas = new ArrayList<>();
        areas.add(new Camera.Area(area, 1));
        // Focus areas are set only when the camera accepts at least one. Metering areas follow
        // FocusManager's support flag.
        if (this.parameters.getMaxNumFocusAreas() > 0) {
            this.parameters.setFocusAreas(areas);
        }
        if (manager.meteringSupported) {
            this.parameters.setMeteringAreas(areas);
        }
        // Forcing auto mode makes the tapped area take effect, and applyParameters then writes the
        // areas and the mode in one call. AutoFocusCallback clears the override afterwards.
        manager.overrideFocusMode = Camera.Parameters.FOCUS_MODE_AUTO;
        applyParameters(4);
        if (manager.isAutoFocusable()) {
            manager.autoFocus();
        }
    }

    /**
     * Face detection runs while a face mask needs it.
     */
    public void onPreviewEnabled() {
        // Face detection needs a running preview and a camera that reports at least one detectable
        // face. onPreviewDisabled checks the same condition.
        if (this.cameraProxy != null && this.previewState != 0 && this.parameters.getMaxNumDetectedFaces() > 0) {
            ((CameraController.CameraProxyImpl) this.cameraProxy).getCamera().setFaceDetectionListener(
                    new Camera.FaceDetectionListener() {
                        @Override
                        public void onFaceDetection(Camera.Face[] faces, Camera camera) {
                            if (photoUi.faceView != null) {
                                // Front-camera faces are mirrored so the boxes line up with the
                                // mirrored preview.
                                photoUi.faceView.mirror = frontCamera;
                                photoUi.faceView.setFaces(faces);
                            }
                        }
                    });
            ((CameraController.CameraProxyImpl) this.cameraProxy).getCamera().startFaceDetection();
        }
    }

    public void onPreviewDisabled() {
        if (this.cameraProxy != null && this.previewState != 0 && this.parameters.getMaxNumDetectedFaces() > 0) {
            ((CameraController.CameraProxyImpl) this.cameraProxy).getCamera().stopFaceDetection();
        }
    }

    /**
     * Closes this camera and opens the next one.
     */
    public void switchCamera() {
        int count = CameraHelper.getInstance().cameraCount;
        // With one camera there is nothing to switch to, and a running capture is not interrupted.
        if (count <= 1 || this.cameraState == 3) {
            return;
        }
        setCameraState(4);
        stopPreview();
        closeCamera();
        // The ids cycle in a ring. With two cameras, id 1 becomes (1+1)%2 = 0.
        this.cameraId = (this.cameraId + 1) % count;
        // Saving the id means the next init opens the same camera.
        this.prefs.putString("pref_camera_id_key", Integer.toString(this.cameraId));
        this.prefs.selectCamera(this.activity, this.cameraId);
        // Forces startPreview to recompute the rotation for the new camera.
        this.previewOrientation = -1;
        resumeCamera();
    }

    @Override
    public void onQueueStatus(boolean full) {
        if (this.photoUi != null) {
            // The shutter stays off while the save queue is full, and comes back when the queue
            // reports space.
            this.photoUi.setShutterEnabled(!full);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Copies at most three values. A shorter array leaves the older values in the remaining
        // slots.
        System.arraycopy(event.values, 0, this.sensorValues, 0, Math.min(3, event.values.length));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * The capture a count-down ends in.
     */
    public class CaptureController {
        public void onCountDownEnd() {
            photoUi.updateTimer();
        }

        public void capture() {
            if (focusManager == null || cameraProxy == null) {
                return;
            }
            // The capture orientation is fixed at press time, before focusing begins.
            orientation = deviceOrientation == -1 ? 0 : deviceOrientation;
            // FocusManager drives the rest: it focuses when needed, then captures.
            focusManager.onFocusPressed();
        }
    }

    public class AutoFocusCallback {
        public void onAutoFocus(boolean focused, CameraController.CameraProxy proxy) {
            // A result that arrives after pause, or before FocusManager exists, is dropped.
            if (isPaused || focusManager == null) {
                return;
            }
            Log.v("PhotoModule", "mAutoFocusTime = " + (System.currentTimeMillis() - autoFocusTime) + "ms");
            // When auto mode was forced only for this focus, the earlier mode is put back and
            // written to the camera.
            if (switchFocusModeOnAutoFocus && focusModeBeforeAutoFocus != null) {
                parameters.setFocusMode(focusModeBeforeAutoFocus);
                ((CameraController.CameraProxyImpl) cameraProxy).setParameters(parameters);
            }
            setCameraState(1);
            focusManager.overrideFocusMode = null;
            int state = focusManager.state;
            // 3 marks a successful focus and 4 a failed one. The indicator reads this state.
            focusManager.state = focused ? 3 : 4;
            focusManager.updateFocusIndicator();
            // The state is read before the update. If it was 2, a capture was waiting on this
            // focus and goes ahead now, even when focus failed.
            if (state == 2) {
                focusManager.focusAndCapture();
            }
        }
    }

    public class ShutterCallback {
        public final boolean playSound;

        public ShutterCallback(boolean playSound) {
            this.playSound = playSound;
        }

        public void onShutter(CameraController.CameraProxy proxy) {
            // Measures the time from shutterPressTime to the shutter moment.
            captureDuration = System.currentTimeMillis() - shutterPressTime;
            capturePreviewFlash();
        }
    }

    public void capturePreviewFlash() {
        View flashOverlay = this.photoUi.flashOverlay;
        if (flashOverlay != null) {
            // The overlay starts fully opaque and fades to transparent over 300 ms. A layout
            // without the overlay skips the effect.
            flashOverlay.setAlpha(1f);
            flashOverlay.setVisibility(View.VISIBLE);
            flashOverlay.animate().alpha(0f).setDuration(300L).start();
        }
    }

    /**
     * The camera's JPEG: it goes through PhotoUi's filters and comes back to onCaptured.
     */
    public class JpegPictureCallback implements CameraController.PictureCallback {
        public final Location location;

        public JpegPictureCallback(Location location) {
            this.location = location;
        }

        @Override
        public void onPictureTaken(byte[] data, CameraController.CameraProxy proxy) {
            pictureCallbackTime = System.currentTimeMillis();
            // A picture that arrives after pause, or with no data, is dropped and the state resets
            // to 0, giving the controls back.
            if (isPaused || data == null) {
                setCameraState(0);
                return;
            }
            jpegData = data;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // The camera has stopped its preview after the picture, so the state records that.
            // setPendingCapture or a later restart brings it back.
            previewState = 0;
            // If captureFrame returns false, onCaptureFinished is not called here, and the capture
            // stays open.
            if (photoUi.captureFrame(bitmap, false)) {
                onCaptureFinished();
            }
        }
    }

    /**
     * PhotoUi's delivery target for a finished picture; model is the module.
     */
    public class JpegCallback implements PhotoUi.PictureCallback {
        public final CameraModel model = CameraModel.this;
    }

    /**
     * The last known location, when the user lets pictures record it and the app may read it.
     */
    public static class LocationProvider {
        public final Context context;

        public LocationProvider(Context context) {
            this.context = context;
        }

        public Location getCurrentLocation() {
            // Nothing is read unless the record-location preference is on and fine location
            // permission has been granted.
            boolean record = PreferenceManager.getDefaultSharedPreferences(this.context)
                    .getBoolean("pref_camera_recordlocation_key", false);
            if (!record || this.context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            LocationManager manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // GPS comes first. The network fix is used only when GPS has none, and null comes back
            // when neither has a fix.
            return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
    }
}
