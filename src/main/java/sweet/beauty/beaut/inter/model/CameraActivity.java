/*
 * Runs the camera screen. It creates the camera model in onCreate and then passes lifecycle, key,
 * back, orientation and activity-result events on to that model and its UI. It also stacks a
 * captured-photo fragment or a hashtag-list fragment over the preview. Camera startup depends on
 * the camera permission: without it, a permission screen starts with request code 3000; with it, a
 * camera-open task runs after a short delay. Decoded pictures go to a bound save service, and
 * storage space is checked and shown as an on-screen hint. The lifecycle callbacks and the inner
 * listener classes share the fields paused, skipResume, dialog and cameraModel.
 */
package sweet.beauty.beaut.inter.model;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import app.filter.ui.GalleryUtils;
import app.editor.filter.DelayedCameraOpen;
import app.editor.filter.MediaSaveListener;
import app.editor.filter.ReceiverRegistry;
import gallery.ExifHelper;
import face.FaceDetectorHolder;
import effect.FilterPanel;
import flash.FlashController;
import app.camera.ui3.FocusManager;
import picker.GalleryFragment;
import app.gl.GlPreviewController;
import app.gl.GlPreviewRenderer;
import app.gl.GridFilterGroup;
import hashtag.ui.FragmentListener;
import hashtag.ui.HashTagListFragment;
import watermark.LevelIndicator;
import gallery.ImageFormat;
import gallery.Initializer;
import app.camera.ui2.PermissionHelper;
import app.photo.BackHandler;
import app.photo.PhotoViewFragment;
import settings.SettingsPanel;
import setup.ActivityInitializer;
import storage.StorageConstants;
import app.camera.ui.ImageUtil;
import app.camera.ui.OnScreenHint;

import sweet.beauty.beaut.coroutines.AppSettings;
import sweet.beauty.camera.R;
import sweet.beauty.name.log.custom.StickerActivity;
import sweet.beauty.ui.stream.PermissionActivity;
import sweet.beauty.ui.task.CameraRootView;
import sweet.beauty.ui.task.gallery.CaptureView;
import sweet.beauty.ui.utils.pack.FaceView;

/**
 * Serves as the permission host: callbacks registered under a request code are called back from
 * onRequestPermissionsResult. It also receives close events from its overlay fragments through
 * onFragmentClosed.
 */
public class CameraActivity extends FragmentActivity
        implements ActionBar.OnMenuVisibilityListener,
        FragmentListener, PermissionHelper.PermissionHost {
    public View rootView;
    /**
     * Assigned in onCreate. Most callbacks below use it without a null check, so they rely on
     * onCreate having run first.
     */
    public CameraModel cameraModel;
    /**
     * Only message 1 passes through this handler, posted and removed by onMenuVisibilityChanged.
     */
    public Handler mainHandler;
    /**
     * Hidden one second after onCreate, whether or not the camera permission is held.
     */
    public View splashView;
    /**
     * Holds the save-failure dialog while it shows. Its OK and cancel listeners clear it, and
     * onDestroy dismisses it if it is still showing.
     */
    public AlertDialog dialog;
    public OrientationListener orientationListener;
    public MediaSaveService mediaSaveService;
    public OnScreenHint onScreenHint;
    /**
     * onCreate sets this to true when the camera permission is already held, because it posts a
     * DelayedCameraOpen task instead. The first onResume then skips the orientation and camera
     * resume steps and sets this back to false.
     */
    public boolean skipResume;
    /**
     * Starts true and becomes false only in an onResume that holds the camera permission. While it
     * is true, save failures show a toast instead of a dialog.
     */
    public boolean paused = true;
    /**
     * Each camera failure reported here only shows a toast; no camera state is changed.
     */
    public CameraDevice.CameraDeviceCallback cameraCallback = new CameraErrorCallback();
    /**
     * Bound in onStart and unbound in onStop. The model is registered as the service's listener
     * only if its input is enabled at the moment of connection.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder is cast to the service's own LocalBinder, so this works only for a bind
            // within the same process.
            MediaSaveService service = ((MediaSaveService.LocalBinder) iBinder).service;
            CameraActivity.this.mediaSaveService = service;
            CameraModel model = CameraActivity.this.cameraModel;
            if (model.inputEnabled) {
                service.setListener(model);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            if (CameraActivity.this.mediaSaveService != null) {
                CameraActivity.this.mediaSaveService = null;
            }
        }
    };
    /**
     * Free bytes at the save path, or a negative code: -1 means no usable storage, -2 means media
     * is being checked, -3 means access failed. The starting value equals the low-space threshold
     * used in checkStorageSpace.
     */
    public long storageSpace = 50000000L;
    /**
     * Set in onCreate from the launch action or the secure_camera extra. onDestroy reads it to
     * decide whether the screen-off receiver needs unregistering.
     */
    public boolean secureCamera;
    /**
     * Keyed by request code. Registering again with the same code replaces the earlier callback.
     */
    public HashMap<Integer, ActivityCompat.OnRequestPermissionsResultCallback> permissionCallbacks = new HashMap<>();
    /**
     * Registered only for a secure camera, so the activity closes when the screen turns off.
     */
    public BroadcastReceiver finishOnScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CameraActivity.this.finish();
        }
    };

    /**
     * Clearing the field stops onDestroy from dismissing a dialog that the user has already
     * closed.
     */
    public class DialogOkListener implements DialogInterface.OnClickListener {
        public DialogOkListener() {
        }

        @Override // android.content.DialogInterface.OnClickListener
        public void onClick(DialogInterface dialogInterface, int which) {
            CameraActivity.this.dialog = null;
        }
    }

    public class DialogCancelListener implements DialogInterface.OnCancelListener {
        public DialogCancelListener() {
        }

        @Override // android.content.DialogInterface.OnCancelListener
        public void onCancel(DialogInterface dialogInterface) {
            CameraActivity.this.dialog = null;
        }
    }

    /**
     * A disconnect and a generic error show the same message; a disabled camera shows its own
     * message.
     */
    public class CameraErrorCallback implements CameraDevice.CameraDeviceCallback {
        public CameraErrorCallback() {
        }

        @Override
        public void onCameraDisabled(int error) {
            DisplayUtils.showToast(CameraActivity.this, R.string.camera_disabled);
        }

        @Override
        public void onCameraDisconnected(CameraDevice cameraDevice) {
            DisplayUtils.showToast(CameraActivity.this, R.string.cannot_connect_camera);
        }

        @Override
        public void onCameraError(int error) {
            DisplayUtils.showToast(CameraActivity.this, R.string.cannot_connect_camera);
        }
    }

    /**
     * Clears the overlay flag that showPhotoView or showHashTagList set, then removes the
     * fragment. The exit animation is chosen by tag, and a fragment with any other tag is removed
     * without custom animations.
     */
    @Override
    public void onFragmentClosed(Fragment fragment) {
        this.cameraModel.setOverlayActive(false);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        String tag = fragment.getTag();
        // The animations are set before remove because a transaction applies them only to
        // operations added after the call.
        if ("PhotoViewFragment".equals(tag)) {
            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
        } else if ("HashTagListFragment".equals(tag)) {
            fragmentTransaction.setCustomAnimations(R.anim.gs_slide_in_up,
                    R.anim.gs_slide_out_down);
        }
        fragmentTransaction.remove(fragment).commit();
    }

    @Override
    public void register(int requestCode, ActivityCompat.OnRequestPermissionsResultCallback
            onRequestPermissionsResultCallback) {
        // The code is boxed to serve as the map key. A duplicate code overwrites the previous
        // callback.
        this.permissionCallbacks.put(Integer.valueOf(requestCode), onRequestPermissionsResultCallback);
    }

    @Override
    public boolean onUriResult(final Uri uri, final Uri outputUri, final int orientation) {
        ContentResolver contentResolver = getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A mutable bitmap lets later steps draw on the decoded picture instead of needing a copy.
        options.inMutable = true;
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            inputStream = contentResolver.openInputStream(uri);
            // decodeStream returns null for data it cannot decode; that case is handled by the
            // null check below, together with an IOException from opening the stream.
            bitmap = BitmapFactory
                    .decodeStream(inputStream, null, options);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including when openInputStream threw and the stream is still
            // null.
            ImageUtil.closeQuietly(inputStream);
        }

        if (bitmap == null) {
            showSaveFailure("Post_Gallery", 1000);
            return false;
        }
        PhotoViewFragment photoViewFragment = getPhotoViewFragment();
        if (photoViewFragment != null) {
            photoViewFragment.drawFrame(bitmap,
                    photoViewFragment.photoView.getWidth(),
                    photoViewFragment.photoView.getHeight());
        }
        // This check comes after drawing, so with no bound service the picture is still shown but
        // not saved.
        MediaSaveService saveService = this.mediaSaveService;
        if (saveService == null) {
            return false;
        }
        saveService.addImage(bitmap, ImageFormat.JPG, orientation, uri, outputUri,
                new MediaSaveListener(this));
        return true;
    }

    /**
     * A uri takes priority over a bitmap. If both are null, the fragment's sourceUri is still
     * cleared and nothing is loaded.
     */
    public void setPhotoSource(Uri uri, Bitmap bitmap) {
        PhotoViewFragment photoViewFragment = getPhotoViewFragment();
        if (photoViewFragment != null) {
            photoViewFragment.sourceUri = uri;
            if (uri != null) {
                photoViewFragment.loadImage(uri);
            } else if (bitmap != null) {
                photoViewFragment.showBitmap(
                        photoViewFragment.sourceBitmap = bitmap.copy(bitmap.getConfig(), true));
            }
        }
    }

    /**
     * Returns null while the fragment is not added, and most callers use that null as a "no photo
     * view" test.
     */
    public PhotoViewFragment getPhotoViewFragment() {
        return (PhotoViewFragment) getSupportFragmentManager()
                .findFragmentByTag("PhotoViewFragment");
    }

    /**
     * Shows at most one photo view and returns early if one exists. editMode is 0 for a single
     * shot or a grid of at most one cell, otherwise 1; for example, a 2×2 grid that is not a
     * single shot gives 4 > 1, so editMode is 1, while 1×1 gives 0.
     */
    public void showPhotoView(boolean singleShot, int colCount, int rowCount) {
        if (getPhotoViewFragment() != null) {
            return;
        }
        this.cameraModel.setOverlayActive(true);
        int editMode = (singleShot || colCount * rowCount <= 1) ? 0 : 1;
        boolean autoSave = AppSettings
                .getBoolean(this, "app_pref_settings_auto_save_key");
        PhotoViewFragment photoViewFragment = new PhotoViewFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("autoSaveMode", autoSave);
        bundle.putInt("editMode", editMode);
        bundle.putInt("colCount", colCount);
        bundle.putInt("rowCount", rowCount);
        photoViewFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction
                .add(R.id.after_capture_fragment, photoViewFragment, "PhotoViewFragment");
        // commitAllowingStateLoss lets this run after the state has been saved.
        // onRestoreInstanceState removes the photo view anyway.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The mask panel's hashtag settings: the saved hashtags slide up over the camera.
     */
    public void showHashTagList() {
        this.cameraModel.setOverlayActive(true);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.gs_slide_in_up, R.anim.gs_slide_out_down)
                .add(R.id.after_capture_fragment, new HashTagListFragment(), "HashTagListFragment")
                .commitAllowingStateLoss();
    }

    /**
     * A picture was handed on: the storage left is checked again.
     */
    public void onCaptureHandled() {
        checkStorageSpace();
    }

    /**
     * Does nothing when no photo view is shown.
     */
    public void removePhotoView() {
        PhotoViewFragment photoViewFragment = getPhotoViewFragment();
        if (photoViewFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(photoViewFragment).commit();
        }
    }

    public class ShowSaveFailureTask implements Runnable {
        public ShowSaveFailureTask() {
        }

        @Override // java.lang.Runnable
        public void run() {
            // While paused, a toast takes the place of the dialog, and the dialog field stays
            // unchanged.
            if (CameraActivity.this.paused) {
                Toast.makeText(CameraActivity.this, R.string.fail_save_gallery_message, Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            CameraActivity.this.dialog = new AlertDialog.Builder(CameraActivity.this)
                    .setMessage(R.string.fail_save_gallery_message)
                    .setPositiveButton(R.string.dialog_ok,
                            new DialogOkListener())
                    .setOnCancelListener(new DialogCancelListener()).show();
        }
    }

    /**
     * Posts the notice to the UI thread, so callers may use it from a worker thread, and then
     * resets Initializer.
     */
    public void showSaveFailure(String source, int code) {
        runOnUiThread(new ShowSaveFailureTask());
        Initializer.reset();
    }

    /**
     * Recomputes storageSpace and shows, updates or hides the hint. Example: a block size of 4096
     * with 20000 free blocks gives 81,920,000 bytes, which is above the 50,000,000 threshold, so
     * no message appears and any hint is hidden; 10000 blocks give 40,960,000, which shows the
     * low-space message.
     */
    public void checkStorageSpace() {
        if (PermissionHelper
                .hasPermissions(this, PermissionHelper.PermissionType.EXTERNAL_STORAGE)) {
            String storagePath = StorageConstants.storagePath;
            String externalStorageState = Environment.getExternalStorageState();
            Log.d("CameraStorage", "External storage state=" + externalStorageState);
            long space;
            if (Environment.MEDIA_CHECKING.equals(externalStorageState)) {
                space = -2L;
            } else if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
                File directory = new File(storagePath);
                directory.mkdirs();
                // From API 29 on, the directory test is skipped and StatFs is tried directly.
                // Below that, the directory must exist and be writable after mkdirs.
                if (Build.VERSION.SDK_INT >= 29 || directory.isDirectory() && directory.canWrite()) {
                    try {
                        if (directory.exists()) {
                            StatFs statFs = new StatFs(storagePath);
                            long availableBlocks = statFs.getAvailableBlocks();
                            space = statFs.getBlockSize() * availableBlocks;
                        } else {
                            // Reachable only from API 29 on, since older versions need
                            // isDirectory. A missing directory is then treated as 100,000,000
                            // bytes, which is above the threshold.
                            space = 100000000L;
                        }
                    } catch (Exception e) {
                        Log.i("CameraStorage", "Fail to access external storage", e);
                        // Any exception from StatFs, not only a storage error, becomes code -3.
                        space = -3L;
                    }
                } else {
                    space = -1L;
                }
            } else {
                space = -1L;
            }
            this.storageSpace = space;
        } else {
            // Without storage permission this is one byte above the threshold, so no message is
            // chosen and any existing hint is hidden.
            this.storageSpace = 50000001L;
        }
        // Error codes are checked before the low-space test because every negative code would also
        // count as at most 50,000,000.
        String message = this.storageSpace == -1L ? getString(R.string.no_storage)
                : this.storageSpace == -2L ? getString(R.string.preparing_sd)
                        : this.storageSpace == -3L ? getString(R.string.access_sd_fail)
                                : this.storageSpace
                                        <= 50000000L ? getString(R.string.spaceIsLow_content)
                                                : null;

        if (message != null) {
            OnScreenHint hint = this.onScreenHint;
            // The first warning creates the hint and inflates its view; later warnings reuse it
            // and replace only the text.
            if (hint == null) {
                OnScreenHint newHint = new OnScreenHint(this);
                View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.gs_on_screen_hint, null);
                ((TextView) view.findViewById(R.id.message)).setText(message);
                newHint.view = view;
                this.onScreenHint = newHint;
            } else {
                View hintView = hint.view;
                if (hintView == null) {
                    throw new RuntimeException("This OnScreenHint was not created with OnScreenHint.makeText()");
                }
                TextView textView = (TextView) hintView.findViewById(R.id.message);
                if (textView == null) {
                    throw new RuntimeException("This OnScreenHint was not created with OnScreenHint.makeText()");
                }
                textView.setText(message);
            }

            OnScreenHint shownHint = this.onScreenHint;
            if (shownHint.view == null) {
                throw new RuntimeException("View is not initialized");
            }
            // Showing is posted to the hint's own handler instead of running directly.
            shownHint.handler.post(shownHint.showRunnable);
            return;
        }

        // Once storage is fine again, the hint is hidden and dropped, so the next warning builds a
        // fresh one.
        OnScreenHint hint = this.onScreenHint;
        if (hint != null) {
            hint.handler.post(hint.hideRunnable);
            this.onScreenHint = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A refused or cancelled permission screen closes the camera with RESULT_CANCELED. On
        // success, albums load for the model's activity.
        if (requestCode == 3000) {
            if (resultCode != Activity.RESULT_OK) {
                setResult(Activity.RESULT_CANCELED);
                finish();
                return;
            } else {
                GalleryUtils.loadAlbums(this.cameraModel.activity);
                return;
            }
        }

        // Opens StickerActivity with the picked uri as a string and its EXIF orientation. A result
        // with no data is ignored.
        if (requestCode == 909) {
            if (intent != null && intent.getData() != null) {
                final int orientation = ExifHelper.getOrientation(this, intent.getData());
                final String path = intent.getData().toString();
                final Intent stickerIntent = new Intent(this, StickerActivity.class);
                stickerIntent.putExtra("path", path);
                stickerIntent.putExtra("orientation", orientation);
                startActivitySafely(this, stickerIntent);
            }
            return;
        }

        if (requestCode == 142) {
            return;
        }

        CameraModel photoModule = this.cameraModel;
        // Passes any extras through as this activity's result, finishes, and then deletes
        // capture-temp.jpg from the app's file storage.
        if (requestCode == 1000) {
            Intent resultIntent = new Intent();
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    resultIntent.putExtras(extras);
                }
            }
            photoModule.activity.setResult(resultCode, resultIntent);
            photoModule.activity.finish();
            photoModule.activity.getFileStreamPath("capture-temp.jpg").delete();
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            Uri uriData = intent.getData();
            Intent editIntent = new Intent("action_simple_edit");
            editIntent.setClass(photoModule.activity, FilterShowActivity.class);
            editIntent
                    .setDataAndType(uriData, "image/*")
                    .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            int windowFlags = photoModule.activity.getWindow().getAttributes().flags;
            // Passes on whether this window is fullscreen, so the editor can match it.
            editIntent.putExtra("launch-fullscreen", (windowFlags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
            startActivityForResultSafely(
                    photoModule.activity, editIntent, 1003);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        PhotoViewFragment photoViewFragment = getPhotoViewFragment();
        if (photoViewFragment != null) {
            photoViewFragment.handleBack();
            return;
        }
        GalleryFragment galleryFragment = (GalleryFragment) getSupportFragmentManager()
                .findFragmentByTag("GalleryFragmentTag");
        if (galleryFragment != null && galleryFragment.isVisible()) {
            galleryFragment.closeGallery();
        } else {
            HashTagListFragment hashTagListFragment = (HashTagListFragment) getSupportFragmentManager()
                    .findFragmentByTag("HashTagListFragment");
            if (hashTagListFragment != null) {
                // An open hashtag list takes the back press through saveAndNotify, and nothing
                // further runs.
                hashTagListFragment.saveAndNotify();
            } else {
                PhotoUi photoUi = this.cameraModel.photoUi;
                // Each open panel gets the chance to consume the back press first
                boolean handled = true;
                BackHandler photoBackHandler = photoUi.photoBackHandler;
                if (photoBackHandler == null || !photoBackHandler.consumeBack()) {
                    BackHandler galleryBackHandler = photoUi.galleryBackHandler;
                    if (galleryBackHandler == null || !galleryBackHandler.consumeBack()) {
                        BackHandler hashtagBackHandler = photoUi.hashtagBackHandler;
                        if (hashtagBackHandler == null || !hashtagBackHandler.consumeBack()) {
                            BackHandler effectBackHandler = photoUi.effectBackHandler;
                            if (effectBackHandler == null || !effectBackHandler.consumeBack()) {
                                FilterPanel filterPanel = photoUi.filterPanel;
                                if (filterPanel == null || !filterPanel.handleBack()) {
                                    if (photoUi.moreMenu.getVisibility() == View.VISIBLE) {
                                        photoUi.collapseMoreMenu();
                                    } else {
                                        SettingsPanel settingPanel = photoUi.photoController;
                                        if (settingPanel != null && settingPanel.isOpen) {
                                            settingPanel.setOpen(false);
                                        } else if (photoUi.cameraModel.hasPendingResult()) {
                                            CameraModel moduleController = photoUi.cameraModel;
                                            moduleController.activity.setResult(Activity.RESULT_CANCELED, new Intent());
                                            moduleController.activity.finish();
                                        } else if (!photoUi.cameraModel.isCaptureRunning()) {
                                            // super.onBackPressed() is reached only on this path.
                                            // While a capture is running, back does nothing.
                                            handled = false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Both branches call super; the isTaskRoot test changes nothing about the result.
                if (!handled) {
                    if (isTaskRoot()) {
                        super.onBackPressed();
                        return;
                    }
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        CameraModel model = this.cameraModel;
        Log.v("PhotoModule", "onConfigurationChanged");
        model.onConfigurationUpdated();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getContentResolver();
        setContentView(R.layout.gs_camera);
        ActivityInitializer.initialize(this);

        this.mainHandler = new MessageHandler(getMainLooper());

        Intent intent = getIntent();
        String action = intent.getAction();
        // Either secure camera action turns on secure mode; for other actions, the secure_camera
        // extra decides, defaulting to false.
        if (MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE.equals(action)
                || MediaStore.ACTION_IMAGE_CAPTURE_SECURE.equals(action)) {
            this.secureCamera = true;
        } else {
            this.secureCamera = intent.getBooleanExtra("secure_camera", false);
        }

        // A secure camera shows over the lock screen and closes when the screen turns off
        if (this.secureCamera) {
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
            window.setAttributes(layoutParams);

            IntentFilter intentFilter = new IntentFilter(
                    "android.intent.action.SCREEN_OFF");
            registerReceiver(this.finishOnScreenOffReceiver, intentFilter);
            // The static receiver is registered on the application context only while the static
            // field is null, so later instances in the same process reuse it.
            if (CameraActivity.screenOffReceiver == null) {
                ScreenOffReceiver receiver = new ScreenOffReceiver();
                CameraActivity.screenOffReceiver = receiver;
                getApplicationContext().registerReceiver(receiver, intentFilter);
            }
        }

        this.rootView = findViewById(R.id.camera_app_root);
        this.orientationListener = new OrientationListener(this);

        this.cameraModel = new CameraModel();
        this.splashView = findViewById(R.id.imv_cam_splash);

        this.skipResume = true;
        Handler handler = new Handler(Looper.getMainLooper());
        PermissionHelper.PermissionType permissionType = PermissionHelper.PermissionType.CAMERA;
        // Without camera permission, a hint is shown and the permission screen starts; its result
        // returns under code 3000 in onActivityResult.
        if (!PermissionHelper.hasPermissions(this, permissionType)) {
            this.cameraModel.showPermissionHint(this, this.rootView);
            this.skipResume = false;
            Intent permissionIntent = new Intent(this, PermissionActivity.class);
            permissionIntent.putExtra("request_permission", permissionType);
            startActivityForResultSafely(this, permissionIntent, 3000);
        } else {
            // With permission, opening is deferred 100 ms through a main-looper handler rather
            // than done inline.
            handler.postDelayed(new DelayedCameraOpen(this), 100L);
        }

        handler.postDelayed(() -> {
            if (this.splashView != null) {
                this.splashView.setVisibility(View.GONE);
            }
        }, 1000L);
        // Initializer.release is the final step of creation, after both delayed tasks are posted.
        Initializer.release();
    }

    @Override
    public void onDestroy() {
        AlertDialog alertDialog = this.dialog;
        if (alertDialog != null && alertDialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.dialog = null;

        // Matches the registration in onCreate, which happens only when secureCamera is true.
        if (this.secureCamera) {
            unregisterReceiver(this.finishOnScreenOffReceiver);
        }

        CameraModel photoModule = this.cameraModel;
        ContentProviderClient contentProviderClient = photoModule.mediaProviderClient;
        if (contentProviderClient != null) {
            contentProviderClient.release();
            photoModule.mediaProviderClient = null;
        }

        SoundPool soundPool = photoModule.soundPool;
        if (soundPool != null) {
            soundPool.release();
            photoModule.soundPool = null;
        }

        PhotoUi photoUi = photoModule.photoUi;
        GlPreviewController glPreviewController = photoUi.cameraRenderer;
        if (glPreviewController != null) {
            GlPreviewRenderer glPreviewRenderer = glPreviewController.renderer;
            if (glPreviewRenderer != null) {
                glPreviewRenderer.releaseFilters();
            }
            GridFilterGroup gridFilterGroup = glPreviewController.gridFilterGroup;
            if (gridFilterGroup != null) {
                gridFilterGroup.destroy();
                glPreviewController.gridFilterGroup = null;
            }
        }

        CaptureView captureView = photoUi.captureView;
        if (captureView != null) {
            captureView.release();
        }

        // super runs before the memory check, so the kill below happens only after the activity is
        // destroyed.
        super.onDestroy();
        if (isTaskRoot()) {
            Log.d("AppUtil", "processKillLowMemory");
            long maxMemory = Runtime.getRuntime().maxMemory();
            long totalMemory = Runtime.getRuntime().totalMemory();
            long allocMemory = totalMemory - Runtime.getRuntime().freeMemory();
            Log.d("AppUtil",
                    "maxMemory:" + maxMemory + ", totalMemory:" + totalMemory + ", allocMemory:"
                            + allocMemory);
            // Ends the process when used heap exceeds 70% of the maximum. For example, with a 256
            // MB maximum, 190 MB in use is over the 179.2 MB limit, so the process is killed.
            if (allocMemory > 0.7f * maxMemory) {
                Log.e("AppUtil", "low memory, process kill");
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        PhotoViewFragment photoViewFragment = getPhotoViewFragment();
        boolean handled = false;
        if (photoViewFragment != null) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                    || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                    || keyCode == KeyEvent.KEYCODE_CAMERA
                    || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                photoViewFragment.handleBack();
                handled = true;
            }
            if (handled) {
                return true;
            }
        }

        CameraModel photoModule = this.cameraModel;
        switch (keyCode) {
            // The first press starts the shutter and moves focus to the shutter button. The key is
            // consumed even when input is disabled.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (photoModule.inputEnabled && keyEvent.getRepeatCount() == 0) {
                    photoModule.setShutterPressed(true);
                    PhotoUi photoUi = photoModule.photoUi;
                    if (photoUi.shutterButton.isInTouchMode()) {
                        photoUi.shutterButton.requestFocusFromTouch();
                    } else {
                        photoUi.shutterButton.requestFocus();
                    }
                    photoUi.shutterButton.setPressed(true);
                }
                handled = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
            // These keys are consumed only while input is enabled, so otherwise volume keys keep
            // their normal effect. Repeats are consumed without pressing again.
            case KeyEvent.KEYCODE_FOCUS:
                if (photoModule.inputEnabled) {
                    if (keyEvent.getRepeatCount() == 0) {
                        photoModule.setShutterPressed(true);
                    }
                    handled = true;
                }
                break;
            // On the first press with input enabled, the shutter is released on key down. The key
            // is consumed either way.
            case KeyEvent.KEYCODE_CAMERA:
                if (photoModule.inputEnabled
                        && keyEvent.getRepeatCount() == 0) {
                    photoModule.releaseShutter();
                }
                handled = true;
                break;
        }
        if (handled) {
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        CameraModel photoModule = this.cameraModel;
        boolean handled = false;
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_FOCUS) {
                if (photoModule.inputEnabled) {
                    photoModule.setShutterPressed(false);
                }
                handled = true;
            }
        } else if (photoModule.inputEnabled) {
            photoModule.releaseShutter();
            handled = true;
        }
        return !handled ? super.onKeyUp(keyCode, keyEvent) : true;
    }

    @Override // android.app.Activity
    public void onLowMemory() {
        Log.e("Unity", "onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onMenuVisibilityChanged(boolean isVisible) {
        this.mainHandler.removeMessages(1);
        if (!isVisible) {
            this.mainHandler.sendEmptyMessageDelayed(1, 3000L);
        }
    }

    @Override
    public void onPause() {
        this.paused = true;
        this.orientationListener.disable();
        CameraModel photoModule = this.cameraModel;
        photoModule.isPaused = true;
        // Both accelerometer and magnetic listeners are removed one by one, and only if the device
        // has each sensor.
        SensorManager sensorManager = photoModule.sensorManager;
        if (sensorManager != null) {
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                photoModule.sensorManager.unregisterListener(photoModule, accelerometer);
            }
            Sensor magneticField = photoModule.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            if (magneticField != null) {
                photoModule.sensorManager
                        .unregisterListener(photoModule, magneticField);
            }
        }
        super.onPause();

        Log.v("PhotoModule", "onPause");
        // A pending task is cancelled without interrupting it, and its photo view is removed with
        // capture disabled.
        AsyncTask asyncTask = photoModule.pendingTask;
        if (asyncTask != null) {
            asyncTask.cancel(false);
            photoModule.activity.removePhotoView();
            photoModule.captureEnabled = false;
        }

        CameraDevice.CameraSession cameraSession = photoModule.cameraSession;
        // The session is paused only when the preview state is nonzero. The cast requires the
        // session to be a FrameProcessor.
        if (cameraSession != null && photoModule.previewState
                != 0) {
            ((CameraDeviceImpl.FrameProcessor) cameraSession).pause();
        }

        photoModule.stopPreview();
        FlashController flashController = photoModule.flashController;
        if (flashController != null) {
            flashController.setEnabled(false);
        }
        photoModule.focusRequest = null;
        // Clears every queued callback. Removing message 3 again after closeCamera also drops any
        // message 3 that was queued while closing.
        photoModule.handler.removeCallbacksAndMessages(null);
        photoModule.frameCount = 0;
        photoModule.closeCamera();
        photoModule.handler.removeMessages(3);
        photoModule.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        PhotoUi photoUi = photoModule.photoUi;
        // The back handlers and filter panel are triggered here to close any open panel before the
        // screen goes away.
        BackHandler photoBackHandler = photoUi.photoBackHandler;
        if (photoBackHandler != null) {
            photoBackHandler.consumeBack();
        }
        BackHandler effectBackHandler = photoUi.effectBackHandler;
        if (effectBackHandler != null) {
            effectBackHandler.consumeBack();
        }
        FilterPanel filterPanel = photoUi.filterPanel;
        if (filterPanel != null) {
            filterPanel.handleBack();
        }

        photoUi.pauseCamera();
        photoModule.countingDown = false;
        ReceiverRegistry receiverRegistry = photoUi.receiverRegistry;
        // The registry is unregistered only if it holds receivers, then its list is emptied so the
        // next pause does not unregister again.
        if (receiverRegistry.receivers.size() > 0) {
            receiverRegistry.context.unregisterReceiver(receiverRegistry);
        }
        receiverRegistry.receivers.clear();

        FaceView faceView = photoUi.faceView;
        if (faceView != null) {
            faceView.clear();
        }
        AlertDialog alertDialog = photoUi.alertDialog;
        if (alertDialog != null && alertDialog.isShowing()) {
            photoUi.alertDialog.dismiss();
        }
        photoUi.alertDialog = null;

        GLSurfaceView gLSurfaceView = photoUi.glSurfaceView;
        if (gLSurfaceView != null) {
            // GLSurfaceView needs onPause when its activity pauses so the render thread stops and
            // the GL context can be released.
            gLSurfaceView.onPause();
        }

        photoUi.surfaceTexture = null;
        photoUi.hideMessage();
        // -1 marks the preview orientation as unknown until it is set again.
        photoModule.previewOrientation = -1;
        FocusManager focusManager = photoModule.focusManager;
        if (focusManager != null) {
            focusManager.cancelPendingFocus();
        }

        ((CameraRootView) photoModule.photoUi.rootView).displayChangeListener = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] strArr, int[] iArr) {
        ActivityCompat.OnRequestPermissionsResultCallback
                onRequestPermissionsResultCallback = this.permissionCallbacks.get(Integer.valueOf(requestCode));
        if (onRequestPermissionsResultCallback != null) {
            onRequestPermissionsResultCallback.onRequestPermissionsResult(requestCode, strArr, iArr);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // A restored photo view is removed, so the camera preview shows again after recreation.
        removePhotoView();
    }

    @Override
    public void onResume() {
        if (!PermissionHelper.hasPermissions(this, PermissionHelper.PermissionType.CAMERA)) {
            super.onResume();
            return;
        }
        this.paused = false;
        Settings.System
                .getInt(getContentResolver(), "accelerometer_rotation", 0);
        if (this.cameraModel != null && !this.skipResume) {
            // The model is unpaused and the shutter enabled before super, while the camera itself
            // resumes after super.
            this.orientationListener.enable();
            CameraModel photoModule = this.cameraModel;
            photoModule.isPaused = false;
            photoModule.photoUi.setShutterEnabled(true);
        }
        super.onResume();
        if (this.cameraModel != null && !this.skipResume) {
            this.cameraModel.resumeCamera();
        }
        // Cleared on every resume that holds permission, so only the first resume can be skipped.
        this.skipResume = false;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // BIND_AUTO_CREATE starts the save service if needed. The connection is released in
        // onStop.
        bindService(new Intent(this, MediaSaveService.class), this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (this.serviceConnection != null) {
            unbindService(this.serviceConnection);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        CameraModel model = this.cameraModel;
        Activity activity = model.activity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        model.onUserActivity();
    }

    /**
     * A null intent is ignored after logging, so callers do not need to check for null.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Like startActivitySafely, but the result returns to onActivityResult under requestCode.
     */
    public static void startActivityForResultSafely(FragmentActivity fragmentActivity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragmentActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts true and is set to true again by ScreenOffReceiver; these lines never set it to
     * false.
     */
    public static boolean screenOff = true;
    /**
     * Process-wide, so it survives instances of this activity and guards against registering twice
     * in onCreate.
     */
    public static BroadcastReceiver screenOffReceiver;

    public static class ScreenOffReceiver extends BroadcastReceiver {
        public ScreenOffReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            CameraActivity.screenOff = true;
        }
    }

    /**
     * Turns raw sensor degrees into a device orientation snapped to 90 degrees, then pushes the
     * display rotation to face detection, the level indicator and the capture view.
     */
    public class OrientationListener extends OrientationEventListener {
        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // An unknown orientation, as when the device lies flat, is ignored, so the last
            // orientation stays.
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }
            CameraModel cameraModel = CameraActivity.this.cameraModel;
            int lastOrientation = cameraModel.deviceOrientation;
            // Snap to the nearest multiple of 90 only after a change of at least 50 degrees
            if (lastOrientation == -1 || Math.min(Math.abs(orientation - lastOrientation),
                    360 - Math.abs(orientation - lastOrientation)) >= 50) {
                // Example: last 90, new reading 130 gives a difference of 40, which is under 50,
                // so it stays 90; a reading of 150 gives 60, so (150+45)/90 = 2 and the result is
                // 180. A reading of 350 with last -1 gives 395/90 = 4, and 360 % 360 = 0.
                cameraModel.deviceOrientation = (((orientation + 45) / 90) * 90) % 360;
            }
            // Every orientation event drops any pending message 5 on the model's handler.
            if (cameraModel.handler.hasMessages(5)) {
                cameraModel.handler.removeMessages(5);
            }

            PhotoUi photoUi = cameraModel.photoUi;
            int rotation = cameraModel.deviceOrientation;
            // With swapped axes the rotation is shifted back 90 and wrapped; for example, 0
            // becomes -90 and then (−90+360)%360 = 270.
            if (DisplayUtils.swapAxes) {
                rotation -= 90;
                photoUi.displayRotation = (rotation + 360) % 360;
            } else {
                photoUi.displayRotation = rotation;
            }
            FaceDetectorHolder faceDetectorHolder = photoUi.faceDetectorHolder;
            // The sensor offset is added and wrapped, and both the back and front rotations are
            // recomputed from it.
            int faceRotation = (photoUi.displayRotation + faceDetectorHolder.sensorOffset) % 360;
            faceDetectorHolder.backRotation = faceDetectorHolder.computeRotation(faceRotation, false);
            faceDetectorHolder.frontRotation = faceDetectorHolder.computeRotation(faceRotation, true);
            LevelIndicator levelIndicator = photoUi.levelIndicator;
            if (levelIndicator != null) {
                int displayRotation = photoUi.displayRotation;
                // The indicator refreshes only while shown and only when the display rotation
                // actually changed.
                if (levelIndicator.shown && displayRotation != levelIndicator.lastRotation) {
                    levelIndicator.lastRotation = displayRotation;
                    levelIndicator.refresh();
                }
            }

            photoUi.captureView.setOrientation(photoUi.displayRotation);
        }
    }

    /**
     * The only message it handles is 1, and handling consists of removing any further queued
     * copies of it.
     */
    public class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                removeMessages(1);
            }
        }
    }
}
