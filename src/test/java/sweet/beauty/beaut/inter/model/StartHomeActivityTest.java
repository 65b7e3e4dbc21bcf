/*
 * Checks that the package's launch intent targets StartHomeActivity and that, with no active
 * network, the started activity shows its four cards, its slider and the slider's indicator.
 */
package sweet.beauty.beaut.inter.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sweet.beauty.camera.R;

@RunWith(RobolectricTestRunner.class)
public class StartHomeActivityTest {
    @Test
    public void launcherShowsTheFourCardsAndTheSlider() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(StartHomeActivity.class.getName(), launch.getComponent().getClassName());
        // Offline, so the ad slot asks no server.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The network is removed before setup, so the ad slot already sees no connection when the
        // activity is created.
        Activity home = Robolectric.buildActivity(StartHomeActivity.class, launch).setup().get();
        for (int id : new int[] {R.id.cv_camera, R.id.cv_gallery, R.id.cv_sticker, R.id.cv_editor, R.id.vpg_slider, R.id.indicator}) {
            View view = home.findViewById(id);
            // isShown also needs every ancestor to be visible, so a hidden container fails the
            // check as well.
            assertTrue(view != null && view.isShown());
        }
    }
}
