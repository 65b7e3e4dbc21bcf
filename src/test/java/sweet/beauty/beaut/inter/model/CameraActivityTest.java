/*
 * Runs CameraActivity end to end under Robolectric with native graphics, using the HostCamera,
 * HostGlSurfaceView and SoftGpu shadows so that previews and captures carry real pixels. setUp
 * installs one back camera, reports OpenGL ES 2.0, paints a known scene into HostCamera.picture
 * and binds MediaSaveService, so every test starts from the same device state. open grants the
 * permissions, starts the activity and drains the looper. assertSceneIn then proves that an image
 * still shows the scene's red left half and blue right half. With these, tests follow a picture
 * from the shutter through review, saving and intent results, and cover permissions, keys, the
 * timer, menus, storage and the lifecycle.
 */
package sweet.beauty.beaut.inter.model;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import java.io.File;
import java.util.concurrent.TimeUnit;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import host.HostCamera;
import host.HostGlSurfaceView;
import host.SoftGpu;
import sweet.beauty.camera.R;

/**
 * Native graphics mode makes drawing the window and decoding saved files produce real bitmaps,
 * which the pixel checks need. The listed shadows replace the camera, the GL surface view and the
 * GL calls for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {HostCamera.class, HostCamera.PreviewTexture.class, HostGlSurfaceView.class, SoftGpu.class, SoftGpu.SoftGLUtils.class})
public class CameraActivityTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The AsyncTask executor is replaced with one that runs each task on the calling thread,
        // so background jobs finish inside the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The CameraHelper instance and the camera list are cleared, so each test sees only the
        // cameras it registers itself.
        device.CameraHelper.instance = null;
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ConfigurationInfo gl = new ConfigurationInfo();
        // reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 reports OpenGL
        // ES 2.0 to any code that checks the device configuration.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // the scene before the lens: left half red, right half blue
        HostCamera.picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        HostCamera.picture.eraseColor(Color.RED);
        // Columns 32 to 63 of the 64-pixel-wide picture turn blue, which puts the colour split
        // exactly at the middle. assertSceneIn samples at a quarter and three quarters of the
        // width, well clear of that split.
        for (int y = 0; y < 48; y++) {
            for (int x = 32; x < 64; x++) {
                HostCamera.picture.setPixel(x, y, Color.BLUE);
            }
        }
        // the host binds the save service
        MediaSaveService service = Robolectric.buildService(MediaSaveService.class).create().get();
        // When the activity binds to MediaSaveService, Robolectric hands back the binder of the
        // service created just above, so saves run through a service that has gone through
        // onCreate.
        Intent bind = new Intent(app, MediaSaveService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.onBind(bind));
    }

    // When asked, grants camera and storage read permission before the activity is built, because
    // permission at startup decides between opening the camera and showing the permission screen.
    // setup runs create through resume, and idle then lets posted camera work finish.
    CameraActivity open(Intent intent, boolean permission) {
        if (permission) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    CameraActivity open() {
        return open(new Intent(app, CameraActivity.class), true);
    }

    static void idle() {
        // Advances the main looper one second at a time, five times, so work posted with delays of
        // up to about five seconds has run before this returns.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    @Test
    public void opensCameraAndStartsPreview() {
        // the scene's right half: blue at the top, green at the bottom
        for (int y = 24; y < 48; y++) {
            for (int x = 32; x < 64; x++) {
                HostCamera.picture.setPixel(x, y, Color.GREEN);
            }
        }
        // The right half of the scene is now split top and bottom, which lets the checks below
        // also catch a preview that is flipped vertically.
        CameraActivity activity = open();
        CameraModel model = activity.cameraModel;
        assertNotNull(model.photoUi);
        // The preview must actually be running on the camera that the model opened.
        assertTrue(shadowOf(camera(model.activity)).isPreviewing());
        assertEquals(View.GONE, activity.splashView.getVisibility());
        // the screen shows the scene in the preview area
        View root = activity.getWindow().getDecorView(), preview = model.photoUi.glSurfaceView;
        // Draws the whole window into a bitmap the size of the decor view, so the check covers
        // what the GL view put on screen and not the camera's own frames.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(screen));
        int[] at = new int[2];
        // The preview's offset in the window converts its own coordinates into coordinates in the
        // screen bitmap.
        preview.getLocationInWindow(at);
        // Samples at a quarter of the width for the red half, and at three quarters of the width
        // at one third and two thirds of the height for the blue top and green bottom. For
        // example, a 480 by 640 preview at the origin is sampled at (120, 320), (360, 213) and
        // (360, 426).
        assertEquals(Color.RED, screen.getPixel(at[0] + preview.getWidth() / 4, at[1] + preview.getHeight() / 2));
        assertEquals(Color.BLUE, screen.getPixel(at[0] + preview.getWidth() * 3 / 4, at[1] + preview.getHeight() / 3));
        assertEquals(Color.GREEN, screen.getPixel(at[0] + preview.getWidth() * 3 / 4, at[1] + preview.getHeight() * 2 / 3));
    }

    @Test
    public void shutterTakesPictureReviewsSavesAndShowsThumbnail() {
        CameraActivity activity = open();
        // One shutter click is expected to open the review with the captured picture and to fill
        // the thumbnail even before anything is saved.
        activity.cameraModel.photoUi.shutterButton.performClick();
        idle();
        app.photo.PhotoViewFragment review = activity.getPhotoViewFragment();
        assertNotNull(review);
        assertSceneIn(((BitmapDrawable) review.photoView.getDrawable()).getBitmap());
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.preview_thumb)).getDrawable());
        // The messages tell whether a failure comes from the service binding or from a missing
        // captured file.
        assertNotNull("service", activity.mediaSaveService);
        assertNotNull("source", review.sourceUri);
        review.getView().findViewById(R.id.imv_cam_save).performClick();
        idle();
        // lastSavedUri is a file URI, so its path decodes straight back into the saved picture.
        assertSceneIn(BitmapFactory.decodeFile(activity.cameraModel.lastSavedUri.getPath()));
        // the thumbnail opens the last shot
        activity.onBackPressed();
        idle();
        activity.findViewById(R.id.preview_thumb).performClick();
        // Clicking the thumbnail is expected to start a viewer whose data is the last saved URI.
        assertEquals(activity.cameraModel.lastSavedUri, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void withoutPermissionHintAndPermissionScreenThenDenied() {
        // Built without granting permissions, so the activity shows the hint and asks for
        // permission through the permission screen.
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class,
                new Intent(app, CameraActivity.class)).setup();
        CameraActivity activity = controller.get();
        assertEquals(app.getString(R.string.camera_permission_hint),
                ((TextView) activity.findViewById(R.id.message_box_text)).getText().toString());
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3000, asked.requestCode);
        assertEquals(sweet.beauty.ui.stream.PermissionActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertNotNull(asked.intent.getSerializableExtra("request_permission"));
        // A pause and a resume happen before the cancelled result arrives, and the cancellation
        // must still finish the activity.
        controller.pause().resume();
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionGrantedLaterOpensTheCamera() {
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class,
                new Intent(app, CameraActivity.class)).setup();
        CameraActivity activity = controller.get();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The result is delivered between pause and resume, the order in which Android delivers
        // activity results, and the camera must open on the resume that follows now that
        // permissions are granted.
        controller.pause();
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
        controller.resume();
        idle();
        assertFalse(activity.isFinishing());
        assertTrue(shadowOf(camera(activity)).isPreviewing());
    }

    @Test
    public void hardwareKeysTakeThePicture() {
        CameraActivity activity = open();
        // Key code 27 is KeyEvent.KEYCODE_CAMERA, and pressing it alone is expected to take a
        // picture.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 27));
        idle();
        assertSceneIn(((BitmapDrawable) activity.getPhotoViewFragment().photoView.getDrawable()).getBitmap());
        // while the review is open the keys close it
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 24));
        idle();
        assertNull(activity.getPhotoViewFragment());
        // volume key: pressed focuses, let go shoots once the lens reports focus
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 24));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 24));
        idle();
        // Releasing the key does not shoot yet, because the capture waits for the focus callback
        // below.
        assertNull(activity.getPhotoViewFragment());
        Camera camera = camera(activity);
        // Reporting that focus succeeded completes the pending capture, which then shows in the
        // review.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        idle();
        assertSceneIn(review(activity));
        // the D-pad centre key: pressed focuses, let go shoots through the focused shutter
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 24));
        idle();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 23));
        idle();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 23));
        // Focus is reported only after the key is up, and the shot must still follow.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        idle();
        assertSceneIn(review(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void autoSaveSavesAtOnce() throws Exception {
        CameraActivity activity = open();
        // With auto save switched on, the shutter saves without a review step, so one click is
        // enough to set lastSavedUri.
        activity.findViewById(R.id.swt_cam_autosave).performClick();
        activity.cameraModel.photoUi.shutterButton.performClick();
        idle();
        Bitmap shot = BitmapFactory.decodeFile(activity.cameraModel.lastSavedUri.getPath());
        assertSceneIn(shot);
        // a taken name gets a numbered one
        long now = System.currentTimeMillis();
        for (long t : new long[]{now, now + 1000}) {
            new File(storage.StorageConstants.buildPath(DisplayUtils.formatName(t), "jpg")).createNewFile();
        }
        // Saves again directly through the service. The MediaSaveListener for the activity must
        // update lastSavedUri.
        activity.mediaSaveService.addImage(shot, gallery.ImageFormat.JPG, 0, null, null, new app.editor.filter.MediaSaveListener(activity));
        ShadowLooper.idleMainLooper();
        // A taken name gets _1 before the extension, for example name.jpg becomes name_1.jpg.
        assertTrue(activity.cameraModel.lastSavedUri.getPath().endsWith("_1.jpg"));
    }

    @Test
    public void selfTimerCountsDownThenShoots() {
        CameraActivity activity = open();
        // One tap on the timer control moves the stored timer value away from its 0 state.
        activity.findViewById(R.id.ll_cam_timer).performClick();
        String seconds = PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("pref_camera_timer_key", "0");
        assertNotEquals("0", seconds);
        activity.cameraModel.photoUi.shutterButton.performClick();
        TextView count = activity.findViewById(R.id.remaining_seconds);
        // The countdown shows the full number of seconds as soon as the shutter is pressed.
        assertEquals(seconds, count.getText().toString());
        // After one second the number has dropped by one and no picture has been taken yet. For
        // example, 3 now shows 2.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Integer.toString(Integer.parseInt(seconds) - 1), count.getText().toString());
        assertNull(activity.getPhotoViewFragment());
        // The remaining idles run past the end of the count, and the review appears.
        idle();
        assertNotNull(activity.getPhotoViewFragment());
        // the shutter during a count stops it
        activity.getPhotoViewFragment().handleBack();
        idle();
        activity.cameraModel.photoUi.shutterButton.performClick();
        // The second click lands during the new countdown and must cancel it, so no review opens.
        activity.cameraModel.photoUi.shutterButton.performClick();
        idle();
        assertNull(activity.getPhotoViewFragment());
    }

    @Test
    public void imageCaptureWritesOutputOrReturnsThumbnail() throws Exception {
        File out = new File(app.getCacheDir(), "out.jpg");
        // The intent names ImageCaptureActivity and carries an output file URI, so one shot must
        // finish with RESULT_OK and leave the full picture in that file.
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
                .setClass(app, sweet.beauty.ui.task.ImageCaptureActivity.class)
                .putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        CameraActivity activity = open(intent, true);
        activity.cameraModel.photoUi.shutterButton.performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertSceneIn(BitmapFactory.decodeFile(out.getPath()));

        // Without EXTRA_OUTPUT, the picture is expected back as a bitmap in the result's data
        // extra.
        activity = open(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE).setClass(app, sweet.beauty.ui.task.ImageCaptureActivity.class), true);
        activity.cameraModel.photoUi.shutterButton.performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertSceneIn((Bitmap) shadowOf(activity).getResultIntent().getParcelableExtra("data"));
    }

    @Test
    public void storageHintShowsLowSpaceAndPreparing() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState("mounted");
        // Storage is mounted but registered with 100 blocks, 10 of them free and available. The
        // shutter is then expected to show the low-space hint.
        ShadowStatFs.registerStats(storage.StorageConstants.storagePath, 100, 10, 10);
        CameraActivity activity = open();
        activity.cameraModel.photoUi.shutterButton.performClick();
        idle();
        assertEquals(app.getString(R.string.spaceIsLow_content), hint(activity));
        // Once the storage state reads checking, calling checkStorageSpace again must switch the
        // hint to the preparing message.
        ShadowEnvironment.setExternalStorageState("checking");
        activity.checkStorageSpace();
        idle();
        assertEquals(app.getString(R.string.preparing_sd), hint(activity));
    }

    static String hint(CameraActivity activity) {
        // Reads the message text from the view that onScreenHint is currently showing.
        return ((TextView) activity.onScreenHint.shownView.findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void backAndButtons() {
        CameraActivity activity = open();
        activity.cameraModel.photoUi.shutterButton.performClick();
        idle();
        // Back while a review is open closes the review and not the activity.
        activity.onBackPressed();
        idle();
        assertNull(activity.getPhotoViewFragment());
        activity.findViewById(R.id.btn_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(909, pick.requestCode);
        Uri photo = Uri.fromFile(new File(app.getCacheDir(), "pick.jpg"));
        // The gallery result's URI is passed on to StickerActivity as a path string, together with
        // an orientation extra.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Intent sticker = shadowOf(activity).getNextStartedActivity();
        assertEquals(sweet.beauty.name.log.custom.StickerActivity.class.getName(), sticker.getComponent().getClassName());
        assertEquals(photo.toString(), sticker.getStringExtra("path"));
        assertTrue(sticker.hasExtra("orientation"));
        // Both home buttons finish the activity. A new activity is opened for the second button
        // because the first is already finishing.
        activity.findViewById(R.id.btn_home).performClick();
        assertTrue(activity.isFinishing());
        activity = open();
        activity.findViewById(R.id.btn_cam_home).performClick();
        assertTrue(activity.isFinishing());
        // back on the idle camera leaves it
        activity = open();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resultsForwardOrOpenEditor() throws Exception {
        CameraActivity activity = open();
        // An empty file in the app's private files directory plays the captured picture, and it
        // must be deleted by the end of the flow.
        File temp = activity.getFileStreamPath("capture-temp.jpg");
        new java.io.FileOutputStream(temp).close();
        // Result 1002 with a file URI is expected to start editing for result 1003, using
        // action_simple_edit on the same URI.
        activity.onActivityResult(1002, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(temp)));
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1003, edit.requestCode);
        assertEquals("action_simple_edit", edit.intent.getAction());
        assertEquals(Uri.fromFile(temp), edit.intent.getData());
        // Result 1000 hands its data intent on as the activity's own result and finishes the
        // activity. The temporary file must be gone by then.
        activity.onActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("k", "v"));
        assertTrue(activity.isFinishing());
        assertEquals("v", shadowOf(activity).getResultIntent().getStringExtra("k"));
        assertFalse(temp.exists());
    }

    @Test
    public void failedSaveShowsMessage() throws Exception {
        CameraActivity activity = open();
        activity.cameraModel.photoUi.shutterButton.performClick();
        idle();
        // the shot's file went bad before the user saved it
        app.photo.PhotoViewFragment review = activity.getPhotoViewFragment();
        // Opening the source file for writing and closing it at once leaves it empty, so the save
        // is expected to fail and show the failure message.
        new java.io.FileOutputStream(review.sourceUri.getPath()).close();
        review.getView().findViewById(R.id.imv_cam_save).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.fail_save_gallery_message), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void secureCameraShowsOverLockScreenAndFinishesOnScreenOff() {
        CameraActivity activity = open(new Intent("android.media.action.STILL_IMAGE_CAMERA_SECURE").setClass(app, CameraActivity.class), true);
        // The secure still-image action must set FLAG_SHOW_WHEN_LOCKED so the camera can show over
        // the lock screen.
        assertTrue((activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        // A screen-off broadcast is expected to finish the secure camera.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gridShotsComeFromThePreviewFrames() {
        CameraActivity activity = open();
        PhotoUi ui = activity.cameraModel.photoUi;
        activity.findViewById(R.id.btn_multicapture).performClick();
        ui.screenLayoutMenu.multiCaptureMenu.getItemAt(2).performClick(); // two columns, one row
        // A two-cell grid needs two shutter presses, one per cell, before the combined picture is
        // reviewed.
        for (int i = 0; i < 2; i++) {
            ui.shutterButton.performClick();
            idle();
        }
        Bitmap shot = ((BitmapDrawable) activity.getPhotoViewFragment().photoView.getDrawable()).getBitmap();
        // each cell holds the scene
        assertSceneIn(Bitmap.createBitmap(shot, 0, 0, shot.getWidth() / 2, shot.getHeight()));
        assertSceneIn(Bitmap.createBitmap(shot, shot.getWidth() / 2, 0, shot.getWidth() / 2, shot.getHeight()));
    }

    @Test
    public void deviceTurnedShotTurnsAndFlipTurnsPreview() {
        CameraActivity activity = open();
        // An orientation reading of 80 degrees is expected to count as a 90-degree turn, so the
        // shot comes out turned and taller than it is wide.
        activity.orientationListener.onOrientationChanged(80);
        activity.cameraModel.photoUi.shutterButton.performClick();
        idle();
        // the scene, turned by 90 degrees: red on top, blue below
        Bitmap shot = ((BitmapDrawable) activity.getPhotoViewFragment().photoView.getDrawable()).getBitmap();
        assertTrue(shot.getHeight() > shot.getWidth());
        int top = shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 4);
        int bottom = shot.getPixel(shot.getWidth() / 2, 3 * shot.getHeight() / 4);
        assertTrue(Color.red(top) > 200 && Color.blue(bottom) > 200);
        // a 180-degree flip of the display turns the preview
        Camera camera = camera(activity);
        // The display orientation is read before the turn so the expected value can be derived
        // from it. For example, 90 becomes 270, and 270 wraps around to 90.
        int before = shadowOf(camera).getDisplayOrientation();
        shadowOf(((android.hardware.display.DisplayManager) app.getSystemService(Context.DISPLAY_SERVICE))
                .getDisplay(0)).setRotation(android.view.Surface.ROTATION_180);
        idle();
        assertEquals((before + 180) % 360, shadowOf(camera).getDisplayOrientation());
    }

    @Test
    public void pauseReleasesAndResumeReopensCamera() {
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class,
                new Intent(app, CameraActivity.class));
        // Permissions are granted between building and setup, so the first resume already opens
        // the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        controller.setup();
        idle();
        CameraModel model = controller.get().cameraModel;
        Camera first = camera(model.activity);
        controller.pause();
        // Pausing drops the model's camera proxy and stops the preview on the camera it held.
        assertNull(model.cameraProxy);
        assertFalse(shadowOf(first).isPreviewing());
        controller.resume();
        idle();
        assertTrue(shadowOf(camera(model.activity)).isPreviewing());
        // A full teardown must release the sound pool and the media provider client, leaving both
        // null.
        controller.pause().stop().destroy();
        assertNull(model.soundPool);
        assertNull(model.mediaProviderClient);
    }

    // Sends a down and an up at the same point, in view coordinates, 50 ms apart, which is a short
    // tap and not a long press.
    static void tap(View view, int x, int y) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    static Camera camera(CameraActivity activity) {
        // Reaches the Camera behind the model's proxy, assuming the proxy is a
        // CameraController.CameraProxyImpl. A null proxy, as after a pause, makes the getCamera
        // call throw.
        return ((CameraController.CameraProxyImpl) activity.cameraModel.cameraProxy).getCamera();
    }

    static Bitmap review(CameraActivity activity) {
        // Returns the bitmap shown in the current review, and throws NullPointerException when no
        // review is open.
        return ((BitmapDrawable) activity.getPhotoViewFragment().photoView.getDrawable()).getBitmap();
    }

    @Test
    public void flashTouchCaptureAndSwitchToMirroredFrontCamera() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Adding a front camera at id 1 makes two cameras, so the switch button can be used.
        ShadowCamera.addCameraInfo(1, front);
        CameraActivity activity = open();
        Camera camera = camera(activity);
        Camera.Parameters parameters = camera.getParameters();
        // The flash control only has modes to step through if the parameters list them, so off and
        // on are set as supported and written back to the camera.
        shadowOf(parameters).setSupportedFlashModes("off", "on");
        camera.setParameters(parameters);
        activity.findViewById(R.id.ll_cam_flash).performClick();
        assertEquals("on", camera.getParameters().getFlashMode());

        // With touch capture on, a tap on the preview takes the picture.
        activity.findViewById(R.id.ll_cam_touch).performClick();
        tap(activity.findViewById(R.id.preview_layout), 100, 100);
        idle();
        assertSceneIn(review(activity));
        activity.onBackPressed();
        idle();

        // Mirror mode is turned off with commit, which writes it synchronously before the camera
        // switch.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("app_pref_settings_mirror_mode_key", false).commit();
        activity.findViewById(R.id.btn_switch_camera).performClick();
        idle();
        // The last camera opened must be the front one, with id 1.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        activity.findViewById(R.id.ll_cam_touch).performClick();
        activity.cameraModel.photoUi.shutterButton.performClick();
        idle();
        Bitmap shot = review(activity);
        // With mirror mode off, the front shot is expected to come out reversed left to right
        // compared with the scene, so its left quarter is blue instead of red.
        int left = shot.getPixel(shot.getWidth() / 4, shot.getHeight() / 2);
        assertTrue(Integer.toHexString(left), Color.blue(left) > 200 && Color.red(left) < 60);
    }

    @Test
    public void oneCameraDisablesSwitch() {
        // Only the back camera from setUp is registered, so the switch button must be disabled.
        assertFalse(open().findViewById(R.id.btn_switch_camera).isEnabled());
    }

    @Test
    public void tapFocusesThereAndMovesBlurThenBlurButtonCentres() {
        CameraActivity activity = open();
        View preview = activity.findViewById(R.id.preview_layout);
        // A tap at (100, 150) must request autofocus and move the blur centre to exactly that
        // point, in preview coordinates.
        tap(preview, 100, 150);
        idle();
        assertTrue(shadowOf(camera(activity)).hasRequestedAutoFocus());
        blur.SettingsPanel panel = activity.cameraModel.photoUi.panel;
        assertEquals(100, panel.blurX);
        assertEquals(150, panel.blurY);
        // The blur button puts the centre back at half the preview size. For example, a 480 by 640
        // preview gives (240, 320).
        activity.findViewById(R.id.btn_blur).performClick();
        assertEquals(preview.getWidth() / 2, panel.blurX);
        assertEquals(preview.getHeight() / 2, panel.blurY);
    }

    @Test
    public void moreMenuSettingsPopupAndReset() {
        CameraActivity activity = open();
        PhotoUi ui = activity.cameraModel.photoUi;
        activity.findViewById(R.id.btn_more).performClick();
        assertEquals(View.VISIBLE, ui.moreMenu.getVisibility());
        // Back closes the more menu first.
        activity.onBackPressed();
        idle();
        assertNotEquals(View.VISIBLE, ui.moreMenu.getVisibility());

        activity.findViewById(R.id.btn_setting).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_settings_popup).getVisibility());
        // Each control is moved away from its default, which shows the hint and gives the reset
        // something to undo.
        activity.findViewById(R.id.ll_cam_timer).performClick();
        activity.findViewById(R.id.ll_cam_touch).performClick();
        activity.findViewById(R.id.swt_settings_shutter_mute).performClick();
        activity.findViewById(R.id.swt_settings_mirror).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_settings_hint).getVisibility());
        // The reset asks for confirmation in a dialog, and its positive button applies the reset.
        activity.findViewById(R.id.btn_settings_reset).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The timer returns to its first state, touch capture and shutter mute go off, and mirror
        // comes back on, both in the switches and in the stored preferences.
        assertEquals(ui.timerButton.states[0], prefs.getString("pref_camera_timer_key", null));
        assertFalse(prefs.getBoolean("app_pref_settings_touch_capture_key", true));
        assertFalse(((android.widget.CompoundButton) activity.findViewById(R.id.swt_settings_shutter_mute)).isChecked());
        assertTrue(((android.widget.CompoundButton) activity.findViewById(R.id.swt_settings_mirror)).isChecked());
        assertFalse(prefs.getBoolean("app_pref_settings_shutter_mute_key", true));
        assertTrue(prefs.getBoolean("app_pref_settings_mirror_mode_key", false));
        // With every setting at its default, the hint hides and the reset button is disabled.
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.camera_settings_hint).getVisibility());
        assertFalse(activity.findViewById(R.id.btn_settings_reset).isEnabled());
        // Back now closes the settings popup.
        activity.onBackPressed();
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.camera_settings_popup).getVisibility());
    }

    @Test
    public void permissionScreenExplainsAsksAndGuidesToSettings() {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class)).setup().get();
        Intent ask = shadowOf(camera).getNextStartedActivityForResult().intent;
        // The permission screen is built from the exact intent the camera started, so it receives
        // the same request extras.
        Activity screen = Robolectric.buildActivity(sweet.beauty.ui.stream.PermissionActivity.class, ask).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting the explanation dialog is expected to request a set of permissions that
        // includes CAMERA.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.CAMERA));
        // refused for good: a guide to the settings, then closed without the permission
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, -1);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        AlertDialog guide = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(guide).getMessage().toString().contains(app.getString(R.string.permission_name_camera)));
        // The guide's neutral button closes it, and the screen then finishes with RESULT_CANCELED.
        guide.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    /** Left half red, right half blue, as the camera saw it. */
    static void assertSceneIn(Bitmap bitmap) {
        // Samples one pixel at a quarter and one at three quarters of the width on the middle row,
        // for example (16, 24) and (48, 24) in the 64 by 48 picture. Each must be strongly red or
        // strongly blue with little of the other colour, which allows for JPEG and scaling drift.
        // The hex values in the messages show the colours actually found.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int left = bitmap.getPixel(w / 4, h / 2), right = bitmap.getPixel(3 * w / 4, h / 2);
        assertTrue(Integer.toHexString(left) + " " + Integer.toHexString(right), Color.red(left) > 200 && Color.blue(left) < 60);
        assertTrue(Integer.toHexString(right), Color.blue(right) > 200 && Color.red(right) < 60);
    }
}
