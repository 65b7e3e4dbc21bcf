/*
 * End-to-end tests of the camera filter menu. Each test opens the camera screen through
 * CameraScreen, drives the menu with clicks, long clicks and seek-bar drags, then checks the saved
 * preferences, the renderer's filter chain, the filter name label and the AppSettings lists. The
 * second half of the first test and the whole second test reopen the screen, so they depend on
 * what the first open saved to preferences.
 */
package app.editor.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.effect.lookup.LookupFilter;
import app.filter.ui.SoftEleganceFilter;
import app.gl.GlPreviewRenderer;
import sweet.beauty.beaut.coroutines.AppSettings;
import sweet.beauty.beaut.inter.model.CameraActivity;
import sweet.beauty.camera.R;
import sweet.beauty.name.more.tool.ImageMenuView;

@RunWith(RobolectricTestRunner.class)
public class FilterControllerTest {
    @Test
    public void pickedFilterIsBuiltShownSavedAndItsBarsChangeTheChain() throws Exception {
        // The new-filter list is seeded before the screen opens so the menu can show badges for 39
        // and 5.
        AppSettings.setNewFilters(org.robolectric.RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(39, 5)));
        CameraActivity activity = CameraScreen.open();
        FilterController filters = activity.cameraModel.photoUi.maskCallback;
        GlPreviewRenderer renderer = filters.filterModel.renderer;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        activity.findViewById(R.id.rlt_cam_filter).performClick();
        assertTrue(filters.getSubMenuView().isShown());
        // the list: "Original", a separator gap, then the filters; 39 carries a "new" badge
        assertEquals(0, filters.subMenu.getItemAt(0).getItem().id);
        // Position 1 has no item view; it is the gap.
        assertEquals(null, filters.subMenu.getItemAt(1));
        ImageMenuView item = filters.subMenu.findView(findItem(filters, 39), false);
        assertEquals(View.VISIBLE, item.newLabel.getVisibility());

        item.performClick();
        // The picked id is stored as a string under the camera filter key.
        assertEquals("39", prefs.getString("app_pref_camera_filter_key", null));
        assertTrue(renderer.filterGroup.filters.get(0) instanceof LookupFilter);
        assertEquals("Filter 39", ((TextView) activity.findViewById(R.id.filter_name)).getText().toString());
        assertEquals(View.GONE, item.newLabel.getVisibility());
        // Picking 39 removes it from the new list and leaves 5.
        assertEquals(Arrays.asList(5), AppSettings.getNewFilters(activity));

        SeekBar intensity = activity.findViewById(R.id.seekbar_filter);
        // With no saved strength for 39, the bar starts at 50.
        assertEquals(50, intensity.getProgress());
        drag(intensity, 30);
        // Progress 30 becomes a mix of 0.3, saved under a key that ends in the filter id.
        assertEquals(0.3f, renderer.intensityFilter.mix, 1e-4f);
        assertEquals(0.3f, prefs.getFloat("app_pref_filter_value_39", 0f), 1e-4f);

        SeekBar skin = activity.findViewById(R.id.seekbar_skinsmoothing);
        drag(skin, 40);
        // The skin smoothing bar at 40 sets the exposure filter's intensity to 0.4 and saves it in
        // cameraState's preferences under the skin smoothing key.
        assertEquals(0.4f, renderer.exposureFilter.intensity, 1e-4f);
        assertEquals(0.4f, filters.cameraState.prefsFor(AppConstants.SKIN_SMOOTHING_KEY)
                .getFloat(AppConstants.SKIN_SMOOTHING_KEY, 0f), 1e-4f);

        // long press marks a favourite: saved, and a copy joins the front of the list
        item.performLongClick();
        assertEquals(Arrays.asList(39), AppSettings.getFavoriteFilters(activity));
        assertEquals(Arrays.asList(39), filters.subMenu.getFavorites());
        // the picked favourite copy, its mark and the chain come back when the camera opens again
        filters.subMenu.findView(findItem(filters, 39), true).performClick();
        activity.finish();
        // The second open reads the preferences and settings saved above, and asserts on a new
        // controller.
        FilterController again = CameraScreen.open().cameraModel.photoUi.maskCallback;
        assertEquals(Arrays.asList(39), again.subMenu.getFavorites());
        assertTrue(again.subMenu.findView(findItem(again, 39), false).favorite);
        assertEquals(39, again.subMenu.getSelectedItem().id);
        assertTrue(again.filterModel.renderer.filterGroup.filters.get(0) instanceof LookupFilter);
    }

    @Test
    public void savedFilterComesBackWhenTheCameraOpens() throws Exception {
        // commit writes synchronously, so the saved id 1008 and strength 0.8 are there before the
        // activity reads them.
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
                .putString("app_pref_camera_filter_key", "1008").putFloat("app_pref_filter_value_1008", 0.8f).commit();
        CameraActivity activity = CameraScreen.open();
        FilterController filters = activity.cameraModel.photoUi.maskCallback;
        assertNotNull(filters.cameraState);
        assertEquals(1008, filters.subMenu.getSelectedItem().id);
        assertTrue(filters.filterModel.renderer.filterGroup.filters.get(0) instanceof SoftEleganceFilter);
        // The saved strength 0.8 becomes bar progress 80.
        assertEquals(80, ((SeekBar) activity.findViewById(R.id.seekbar_filter)).getProgress());
    }

    /**
     * Looks up a menu item by id in the controller's own menu items.
     */
    static logo.LogoItem findItem(FilterController filters, int id) {
        return filters.findItem(filters.menuItems, id);
    }

    /** A drag on the bar as the framework reports it: touch down, progress, touch up. */
    static void drag(SeekBar bar, int progress) {
        // The listener comes from the shadow because SeekBar has no getter for it.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        // setProgress delivers onProgressChanged with fromUser false; the start and stop calls
        // around it are what a touch drag adds.
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }
}
