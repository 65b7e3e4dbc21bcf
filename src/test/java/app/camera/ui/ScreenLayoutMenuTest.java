/*
 * Drives the screen layout menu through the camera screen by clicking its items to pick
 * multi-capture grids and multi-filter splits. Shots are plain coloured bitmaps fed in through
 * shoot. The tests check the saved preferences, the renderer's state, the composed photo and the
 * review's grid. Each shot goes through captureFrame and then onCaptured, in that order, as the GL
 * thread would hand it back. Native graphics mode lets the composed JPEG be decoded and its pixels
 * sampled.
 */
package app.camera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.editor.filter.CameraScreen;
import app.filter.ui.SoftEleganceFilter;
import app.photo.PhotoViewFragment;
import app.gl.GridFilterGroup;
import sweet.beauty.beaut.inter.model.CameraActivity;
import sweet.beauty.beaut.inter.model.PhotoUi;
import sweet.beauty.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenLayoutMenuTest {
    @Test
    public void gridShotsFillTheirCellsOfOnePhoto() throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "grid.jpg");
        CameraActivity activity = CameraScreen.open(new android.content.Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out)));
        PhotoUi ui = activity.cameraModel.photoUi;
        activity.findViewById(R.id.btn_multicapture).performClick();
        assertTrue(ui.screenLayoutMenu.getSubMenuView().isShown());
        ui.screenLayoutMenu.multiCaptureMenu.getItemAt(3).performClick(); // one column, two rows
        // The saved value is the clicked position, 3, as a string.
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(activity).getString("app_pref_camera_multicapture_key", null));
        assertEquals(2, ui.captureView.rows * ui.captureView.columns);
        assertTrue(ui.cameraRenderer.renderer.gridCapture);

        shoot(ui, Color.RED, 0);
        // Only one of the two cells is filled, so nothing is written yet.
        assertFalse(out.exists());
        shoot(ui, Color.BLUE, 0);
        Bitmap photo = BitmapFactory.decodeFile(out.getPath());
        // A quarter and three quarters of the height are the centres of the top and bottom cells,
        // so the first shot fills the top cell.
        assertEquals(Color.RED, near(photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 4)));
        assertEquals(Color.BLUE, near(photo.getPixel(photo.getWidth() / 2, photo.getHeight() * 3 / 4)));
    }

    @Test
    public void reviewFramesTheCellsOfTheComposedPhotoAtEachOrientation() throws Exception {
        CameraActivity activity = CameraScreen.open();
        PhotoUi ui = activity.cameraModel.photoUi;
        activity.findViewById(R.id.btn_multicapture).performClick();
        ui.screenLayoutMenu.multiCaptureMenu.getItemAt(2).performClick(); // two columns, one row
        // At 90 degrees the review swaps the grid, so two columns by one row is shown as one
        // column by two rows.
        for (int orientation : new int[]{0, 90}) {
            activity.cameraModel.orientation = orientation;
            shoot(ui, Color.RED, orientation);
            shoot(ui, Color.BLUE, orientation);
            ShadowLooper.idleMainLooper();
            PhotoViewFragment review = activity.getPhotoViewFragment();
            assertEquals(orientation == 0 ? 2 : 1, review.colCount);
            assertEquals(orientation == 0 ? 1 : 2, review.rowCount);
            // Closing the review and idling clears it before the next orientation's shots.
            activity.removePhotoView();
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void multiFilterTabSplitsThePreviewAndComesBackOnOpen() throws Exception {
        // Stored before the screen opens, so the division for layout 101 is already there when
        // item 0 is chosen.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("app_pref_camera_multifilter_division_101", "1008 0").commit();
        CameraActivity activity = CameraScreen.open();
        PhotoUi ui = activity.cameraModel.photoUi;
        activity.findViewById(R.id.btn_multicapture).performClick();
        activity.findViewById(R.id.tab_multifilter).performClick();
        assertTrue(ui.screenLayoutMenu.multiFilterMenu.isShown());
        ui.screenLayoutMenu.multiFilterMenu.getItemAt(0).performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertTrue(prefs.getBoolean("app_pref_camera_screenlayout_selected_key", false));
        assertEquals("0", prefs.getString("app_pref_camera_multifilter_key", null));
        // The split is the first filter of the renderer's group; gridHeight 2 is its two rows.
        GridFilterGroup grid = (GridFilterGroup) ui.cameraRenderer.renderer.filterGroup.filters.get(0);
        assertEquals(2, grid.gridHeight);
        assertTrue(grid.filters.get(0) instanceof SoftEleganceFilter);
        // The single-filter button is disabled while a split is active.
        assertFalse(activity.findViewById(R.id.btn_filter).isEnabled());

        activity.finish();
        // Opening the screen again reads the saved preferences, which restores the tab and the
        // split.
        CameraActivity reopened = CameraScreen.open();
        PhotoUi again = reopened.cameraModel.photoUi;
        assertTrue(again.screenLayoutMenu.multiFilterTab.isSelected());
        assertTrue(again.cameraRenderer.renderer.filterGroup.filters.get(0) instanceof GridFilterGroup);
    }

    @Test
    public void captureAtOnceFillsEveryCellAndTipsTwice() throws Exception {
        CameraActivity activity = CameraScreen.open();
        PhotoUi ui = activity.cameraModel.photoUi;
        activity.findViewById(R.id.btn_multicapture).performClick();
        ui.screenLayoutMenu.multiCaptureMenu.getItemAt(4).performClick(); // 2 x 2
        View toggle = activity.findViewById(R.id.multi_capture_at_once);
        toggle.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("app_pref_multicapture_at_once_key", false));
        TextView tip = activity.findViewById(R.id.message_box_text);
        assertEquals(activity.getString(R.string.message_box_multi_capture_at_once), tip.getText().toString());
        assertTrue(tip.isShown());
        // Seven seconds of looper time is enough for the tip to hide itself.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertFalse(tip.isShown());

        assertFalse(ui.captureView.isComplete());
        // With capture at once on, a single call with no bitmap completes all four cells.
        ui.captureFrame(null, false); // one shot fills all four cells
        assertTrue(ui.captureView.isComplete());

        // Turning the option off shows the tip again, and tapping its container hides it; the next
        // toggle shows nothing, so the tip appears twice at most.
        toggle.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(tip.isShown());
        activity.findViewById(R.id.message_box_container).performClick();
        assertFalse(tip.isShown());
        toggle.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(tip.isShown());
    }

    /** A shot as the GL thread hands it back: counted by captureFrame, then drawn into its cell. */
    static void shoot(PhotoUi ui, int color, int orientation) {
        // The size is arbitrary; only the colour is checked.
        Bitmap shot = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        shot.eraseColor(color);
        ui.captureFrame(shot, false);
        ui.onCaptured(shot, orientation, false);
    }

    static int near(int pixel) {
        // Rounds each channel to 0 or 255 at 128, so JPEG colour error still compares equal to RED
        // or BLUE.
        return Color.rgb(Color.red(pixel) > 128 ? 255 : 0, Color.green(pixel) > 128 ? 255 : 0, Color.blue(pixel) > 128 ? 255 : 0);
    }
}
