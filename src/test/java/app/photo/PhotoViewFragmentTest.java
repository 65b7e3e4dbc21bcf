/*
 * Tests the post-capture photo review screen of CameraActivity end to end under Robolectric with
 * native graphics. Setup grants permissions, registers a media provider and a bound save service,
 * adds a back camera and starts the activity. Each test then writes a small JPEG with a chosen
 * EXIF orientation, opens the review through showPhotoView and setPhotoSource, and idles the main
 * looper so loading, saving and deleting finish. Assertions read the fragment's views, the shown
 * bitmap's pixels, started intents, toasts and preferences.
 */
package app.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.preference.PreferenceManager;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import com.android.providers.media.MediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import sweet.beauty.beaut.inter.model.FilterShowActivity;

import java.io.File;
import java.io.FileOutputStream;

import sweet.beauty.beaut.inter.model.CameraActivity;
import sweet.beauty.beaut.inter.model.MediaSaveService;
import sweet.beauty.camera.R;
import sweet.beauty.name.more.tool.ImageMenuView;
import sweet.beauty.space.gesture.render.SubMenuContainer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewFragmentTest {
    CameraActivity activity;

    @Before
    public void setUp() {
        // Runs AsyncTask work on the calling thread, so background loading and saving finish when
        // the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers a MediaProvider under the "media" authority, so saved photos get content URIs
        // that can be queried afterwards.
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        MediaSaveService service = Robolectric.buildService(MediaSaveService.class).create().get();
        // Binding MediaSaveService returns this instance's binder, so saves go through the service
        // created on the line above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaSaveService.class), service.onBind(null));
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers one back-facing camera at id 0 before the activity is built.
        ShadowCamera.addCameraInfo(0, info);
        activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
    }

    Uri writeShot(int orientation) throws Exception {
        // The default width of 40 gives a 40×20 shot.
        return writeShot(orientation, 40);
    }

    /** A width×width/2 JPEG, left half red, right half blue, with the given EXIF orientation. */
    Uri writeShot(int orientation, int width) throws Exception {
        // Height is width / 2 with integer division, so width 40 gives 40×20; the left width/2
        // square is then painted red over the blue fill.
        Bitmap bitmap = Bitmap.createBitmap(width, width / 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(bitmap).drawRect(0, 0, width / 2, width / 2, red);
        File file = new File(activity.getCacheDir(), "shot" + orientation + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // The orientation tag is written after compressing, and saveAttributes rewrites the file
        // in place with the new tag.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return Uri.fromFile(file);
    }

    PhotoViewFragment review(Uri shot, int cols, int rows) {
        // cols * rows <= 1 selects single-shot mode; a grid of several cells passes false.
        activity.showPhotoView(cols * rows <= 1, cols, rows);
        // Idling lets the fragment attach before the photo source is set.
        shadowOf(Looper.getMainLooper()).idle();
        activity.setPhotoSource(shot, null);
        PhotoViewFragment fragment = activity.getPhotoViewFragment();
        // The progress bar must already show right after setPhotoSource, before the queued load
        // tasks run.
        assertEquals(View.VISIBLE, fragment.progressBar.getVisibility());
        finishTasks();
        return fragment;
    }

    static void finishTasks() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean isRed(int c) {
        // Loose thresholds because JPEG compression shifts the colours slightly.
        return Color.red(c) > 200 && Color.blue(c) < 60;
    }

    Bitmap shown(PhotoViewFragment fragment) {
        return ((BitmapDrawable) fragment.photoView.getDrawable()).getBitmap();
    }

    @Test
    public void shotShowsRotatedByExifWithAProgressWhileLoading() throws Exception {
        PhotoViewFragment fragment = review(writeShot(6), 1, 1);
        assertEquals(View.GONE, fragment.progressBar.getVisibility());
        Bitmap shown = shown(fragment);
        // EXIF orientation 6 swaps the sides, so the 40×20 shot is shown as 20×40.
        assertEquals(20, shown.getWidth());
        assertEquals(40, shown.getHeight());
        // 90° clockwise: the red left half is now on top.
        assertTrue(isRed(shown.getPixel(10, 5)));
        // Pixel (10, 35) lies in the lower half, where the blue right half ends up after the turn.
        assertTrue(Color.blue(shown.getPixel(10, 35)) > 200);
    }

    @Test
    public void backButtonFlingAndKeysCloseTheReview() throws Exception {
        Uri shot = writeShot(1);
        review(shot, 1, 1).rootView.findViewById(R.id.fml_cam_shutter_back).performClick();
        finishTasks();
        assertNull(activity.getPhotoViewFragment());
        review(shot, 1, 1);
        activity.onBackPressed();
        finishTasks();
        assertNull(activity.getPhotoViewFragment());
        View root = review(shot, 1, 1).rootView;
        long t = android.os.SystemClock.uptimeMillis();
        // A horizontal swipe from x 50 to x 450 within 40 ms, with only 20 px of vertical drift,
        // closes the review.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 310, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 450, 320, 0));
        finishTasks();
        assertNull(activity.getPhotoViewFragment());
        review(shot, 1, 1);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        finishTasks();
        assertNull(activity.getPhotoViewFragment());
    }

    @Test
    public void saveWritesThePhotoAndEndsTheProgressThenDeleteRemovesIt() throws Exception {
        PhotoViewFragment fragment = review(writeShot(1), 1, 1);
        // Nothing has been saved yet, so there is no URI.
        assertNull(fragment.currentUri);
        fragment.rootView.findViewById(R.id.imv_cam_save).performClick();
        // The progress bar shows as soon as save is clicked, before the queued save tasks run.
        assertEquals(View.VISIBLE, fragment.progressBar.getVisibility());
        finishTasks();
        Uri saved = fragment.currentUri;
        assertEquals("media", saved.getAuthority());
        File file;
        // The _data column of the saved media row gives the path of the file the save wrote.
        try (Cursor row = activity.getContentResolver().query(saved, new String[] {"_data"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            file = new File(row.getString(0));
        }
        assertTrue(file.exists());
        assertEquals(View.GONE, fragment.progressBar.getVisibility());
        assertEquals(View.VISIBLE, fragment.deleteButton.getVisibility());
        // After a save the button below switches to a delete action, with the delete button shown
        // and the label changed.
        assertEquals(activity.getString(R.string.delete), fragment.saveText.getText().toString());

        fragment.deleteButton.performClick();
        finishTasks();
        assertFalse(file.exists());
        // Deleting removes the file, shows the deleted toast and closes the review.
        assertEquals(activity.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getPhotoViewFragment());
    }

    @Test
    public void editSavesFirstThenOpensTheEditorOnTheSavedPhoto() throws Exception {
        PhotoViewFragment fragment = review(writeShot(1), 1, 1);
        // Choosing edit on an unsaved shot saves it first; the editor intent then carries the
        // saved URI as its data.
        fragment.rootView.findViewById(R.id.imv_cam_shutter_editor).performClick();
        finishTasks();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterShowActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(fragment.currentUri, editor.getData());
    }

    @Test
    public void gridShotFrameTogglesWhiteAndBlackCellStrokes() throws Exception {
        // An 800-wide shot reviewed as a 2×1 grid shows the frame toggle.
        PhotoViewFragment fragment = review(writeShot(1, 800), 2, 1);
        View toggle = fragment.rootView.findViewById(R.id.btn_photo_frame);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        // Below, w / 2 - 1 is the last column of the left cell, on the inner border, and (1, h /
        // 2) lies on the outer left edge.
        int w = shown(fragment).getWidth(), h = shown(fragment).getHeight();
        toggle.performClick();
        assertEquals(activity.getString(R.string.photo_frame_white), ((android.widget.TextView) toggle).getText().toString());
        // The inner border between the two cells is stroked too.
        assertEquals(Color.WHITE, shown(fragment).getPixel(w / 2 - 1, h / 2));
        assertEquals(Color.WHITE, shown(fragment).getPixel(1, h / 2));
        toggle.performClick();
        assertEquals(activity.getString(R.string.photo_frame_black), ((android.widget.TextView) toggle).getText().toString());
        assertEquals(Color.BLACK, shown(fragment).getPixel(w / 2 - 1, h / 2));
        toggle.performClick();
        // Each click cycles white, black and then no frame; the third click restores the pixels of
        // sourceBitmap.
        assertEquals(fragment.sourceBitmap.getPixel(w / 2 - 1, h / 2), shown(fragment).getPixel(w / 2 - 1, h / 2));
    }

    @Test
    public void chosenLogoIsSavedAndDrawnAndTheTipShowsOnce() throws Exception {
        PhotoViewFragment fragment = review(writeShot(1, 800), 1, 1);
        // Idling for one second lets the delayed tip appear in messageBox.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.switch_watermark),
                ((TextView) fragment.messageBox.findViewById(R.id.message_box_text)).getText().toString());
        fragment.photoLogo.performClick();
        assertEquals(View.VISIBLE, fragment.rootView.findViewById(R.id.submenu_logo).getVisibility());
        ((SubMenuContainer) fragment.rootView.findViewById(R.id.logo_container)).getItemAt(1).performClick();
        // Choosing item 1 of the logo menu stores index 1 under pref_photo_logo_index.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("pref_photo_logo_index", 0));
        // The logo sits a quarter wide at the bottom-right, 1/32 of the width in from the corner.
        assertEquals(0xFF7B4DFF, shown(fragment).getPixel(800 - 25 - 100, 400 - 25 - 33));
        fragment.handleBack();
        fragment.handleBack();
        finishTasks();
        fragment = review(writeShot(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The tip appears only once: a second review never creates a messageBox.
        assertNull(fragment.messageBox);
    }

    static void installShareApp(String pkg) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*").setPackage(pkg);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg == null ? "any.share" : pkg;
        info.activityInfo.name = "Share";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void shareButtonsListInstalledAppsInTheSavedOrderAndShareTheSavedPhoto() throws Exception {
        installShareApp(null);
        installShareApp("com.whatsapp");
        installShareApp("com.facebook.katana");
        // The saved order lists share ids by priority; only ids with an installed app get buttons,
        // so 3, 0 and 1 fill the first three buttons and the fourth stays hidden.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("pref_photo_sns_list", "3 0 1 2 4 12 10 5").commit();
        PhotoViewFragment fragment = review(writeShot(1), 1, 1);
        int[] buttons = {R.id.btn_share1, R.id.btn_share2, R.id.btn_share3};
        int[] ids = {3, 0, 1};
        for (int i = 0; i < 3; i++) {
            assertEquals(ids[i], ((ImageMenuView) fragment.rootView.findViewById(buttons[i])).getItem().id);
        }
        assertEquals(View.GONE, fragment.rootView.findViewById(R.id.btn_share4).getVisibility());
        fragment.rootView.findViewById(R.id.imv_cam_save).performClick();
        finishTasks();
        // With the photo saved, the share button sends straight to com.whatsapp, with the saved
        // URI as EXTRA_STREAM.
        fragment.rootView.findViewById(R.id.imv_cam_shutter_share).performClick();
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.whatsapp", shared.getPackage());
        assertEquals(fragment.currentUri, shared.getParcelableExtra(Intent.EXTRA_STREAM));
        // The second share button goes through a system chooser instead of a single package.
        fragment.rootView.findViewById(R.id.btn_share2).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    @Test
    public void failedSaveEndsTheProgressAndTheUnsavedPhotoSharesThroughTheFileProvider() throws Exception {
        installShareApp("com.facebook.katana");
        PhotoViewFragment fragment = review(writeShot(1), 1, 1);
        // Clearing the service makes the following save fail.
        activity.mediaSaveService = null;
        fragment.rootView.findViewById(R.id.imv_cam_save).performClick();
        finishTasks();
        assertEquals(View.GONE, fragment.progressBar.getVisibility());
        assertTrue(fragment.saveMode);
        assertNull(fragment.currentUri);
        // With no saved URI, sharing writes share-temp.jpg into the external cache and hands it
        // out through the app's FileProvider authority.
        fragment.rootView.findViewById(R.id.btn_share1).performClick();
        Intent shared = shadowOf(activity).getNextStartedActivity();
        Uri uri = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("sweet.beauty.camera.fileprovider", uri.getAuthority());
        assertTrue(new File(activity.getExternalCacheDir(), "share-temp.jpg").length() > 0);
    }

    @Test
    public void undecodableRotatedShotToastsAndCloses() throws Exception {
        File file = new File(writeShot(6).getPath());
        byte[] jpeg = java.nio.file.Files.readAllBytes(file.toPath());
        // Keep the start marker and the EXIF block (orientation 6), then bytes that are no image.
        int exifEnd = 4 + ((jpeg[4] & 0xFF) << 8 | (jpeg[5] & 0xFF));
        // Keeping 8 bytes past that point leaves the orientation readable while the image data
        // itself is gone.
        byte[] broken = java.util.Arrays.copyOf(jpeg, exifEnd + 8);
        java.nio.file.Files.write(file.toPath(), broken);
        activity.showPhotoView(true, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.setPhotoSource(Uri.fromFile(file), null);
        finishTasks();
        // Decoding fails, so the review shows the cannot-load toast and closes instead of showing
        // an image.
        assertEquals(activity.getString(R.string.cannot_load_image), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getPhotoViewFragment());
    }
}
