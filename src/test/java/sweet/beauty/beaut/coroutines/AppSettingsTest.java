/*
 * Drives the AppSettings screen under Robolectric the way a user would, then checks what each row
 * does. open builds the activity and finds the settings fragment, its ListView and the settings
 * SharedPreferences. position, row and tap then find rows by preference key rather than by fixed
 * index, so a reordered list does not break the tests. Each test taps a row and then reads back
 * the saved preferences, the dialog that opened or the intent that was started. Every tap drains
 * the main looper, because clicks and dialog buttons post their work instead of running it at
 * once.
 */
package sweet.beauty.beaut.coroutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import sweet.beauty.camera.R;
import sweet.beauty.space.properties.HtmlViewer;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    AppSettings settings;
    AppSettings.SettingsFragment fragment;
    ListView list;
    SharedPreferences prefs;

    @Before
    public void open() {
        settings = Robolectric.buildActivity(AppSettings.class).setup().get();
        // The looper is drained so that posted fragment work has run before the fragment is looked
        // up by its container id.
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (AppSettings.SettingsFragment) settings.getFragmentManager().findFragmentById(R.id.settings_container);
        list = fragment.getView().findViewById(android.R.id.list);
        // The switches are expected to be stored in the private file named by
        // AppSettings.PREFS_NAME, not in the default preferences.
        prefs = settings.getSharedPreferences(AppSettings.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Scans the top-level screen for the key and returns that index. The tests rely on it also
     * being the row's position in the list. A missing key fails the test, with the key as the
     * message.
     */
    int position(String key) {
        PreferenceScreen screen = fragment.getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            if (key.equals(screen.getPreference(i).getKey())) {
                return i;
            }
        }
        throw new AssertionError(key);
    }

    View row(String key) {
        // Builds a new row view from the adapter, using null as convertView, instead of looking up
        // an on-screen child, so rows outside the visible area can still be inspected.
        return list.getAdapter().getView(position(key), null, list);
    }

    void tap(String key) {
        int position = position(key);
        // The click goes through the list's item-click path, as a real tap would, with the
        // position also used as the row id.
        list.performItemClick(row(key), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowsAreListedStyledAndTheSwitchesSaved() {
        // Nine rows are expected on the top-level screen, so adding or removing a preference
        // changes this number.
        assertEquals(9, list.getAdapter().getCount());
        TextView title = row("app_pref_settings_license_key").findViewById(android.R.id.title);
        assertEquals(settings.getString(R.string.settings_title_open_source_license), title.getText().toString());
        assertEquals(settings.getResources().getDimension(R.dimen.setting_title_font_size), title.getTextSize(), 0.01f);
        assertEquals(ContextCompat.getColor(settings, R.color.main_text), title.getCurrentTextColor());
        TextView switchTitle = row("app_pref_settings_logo_key").findViewById(android.R.id.title);
        assertEquals(ContextCompat.getColor(settings, R.color.main_text), switchTitle.getCurrentTextColor());

        // Each key pairs with the default at the same index in the array below. For example, the
        // logo switch defaults to true, so one tap must store false.
        String[] keys = {"app_pref_settings_auto_save_key", "app_pref_settings_logo_key", "app_pref_settings_shutter_mute_key",
                "app_pref_settings_mirror_mode_key", "app_pref_settings_touch_capture_key", "app_pref_camera_exposure_enabled_key"};
        boolean[] defaults = {false, true, false, true, false, false};
        for (int i = 0; i < keys.length; i++) {
            tap(keys[i]);
            // The key serves as the failure message. The default passed to getBoolean matters only
            // if nothing was written, and in that case the assertion fails.
            assertEquals(keys[i], !defaults[i], prefs.getBoolean(keys[i], defaults[i]));
        }
    }

    @Test
    public void resetAsksThenResetsTheCameraSettingsOrCancels() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // A back camera at id 0 and a front camera at id 1 give the reset two per-camera
        // preference files to handle.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        // Clearing the shared CameraHelper instance stops an instance left over from another test
        // from carrying into this one.
        device.CameraHelper.instance = null;
        // Per-camera settings live in files named from the package name, then _preferences_, then
        // the camera id.
        SharedPreferences camera0 = settings.getSharedPreferences(settings.getPackageName() + "_preferences_0", 0);
        SharedPreferences camera1 = settings.getSharedPreferences(settings.getPackageName() + "_preferences_1", 0);
        // Non-default values in the main file and in camera 0's file give the reset something to
        // undo.
        prefs.edit().putBoolean("app_pref_settings_touch_capture_key", true).putBoolean("app_pref_camera_exposure_enabled_key", true)
                .putString("pref_camera_timer_key", "10").putBoolean("app_pref_settings_shutter_mute_key", true).apply();
        camera0.edit().putBoolean("pref_camera_beauty_enable_key", true).putFloat("pref_camera_beauty_value_key", 0.8f).apply();

        tap("app_pref_settings_reset_key");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.clear_confirm_message), shadowOf(dialog).getMessage().toString());
        // Cancelling must close the dialog and leave the touch-capture value, written as true,
        // unchanged.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getBoolean("app_pref_settings_touch_capture_key", false));

        tap("app_pref_settings_reset_key");
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After confirming, camera 0 reads beauty off at 0, while camera 1, never written, reads
        // beauty on at 0.5 and video flash off. So the reset writes per-camera defaults instead of
        // only clearing the files. In the main file the timer key is removed and the three
        // switches read false.
        assertFalse(camera0.getBoolean("pref_camera_beauty_enable_key", true));
        assertEquals(0f, camera0.getFloat("pref_camera_beauty_value_key", -1), 0f);
        assertTrue(camera1.getBoolean("pref_camera_beauty_enable_key", false));
        assertEquals(0.5f, camera1.getFloat("pref_camera_beauty_value_key", -1), 0f);
        assertEquals("off", camera1.getString("pref_camera_video_flashmode_key", null));
        assertFalse(prefs.contains("pref_camera_timer_key"));
        assertFalse(prefs.getBoolean("app_pref_settings_touch_capture_key", true));
        assertFalse(prefs.getBoolean("app_pref_camera_exposure_enabled_key", true));
        assertFalse(prefs.getBoolean("app_pref_settings_shutter_mute_key", true));
    }

    @Test
    public void licencesOpenTheBundledPage() {
        tap("app_pref_settings_license_key");
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(HtmlViewer.class.getName(), intent.getComponent().getClassName());
        // The licence page is loaded from the app's bundled assets through the url extra, and the
        // row's title is passed along as the page title.
        assertEquals("file:///android_asset/html/license.html", intent.getStringExtra("url"));
        assertEquals(settings.getString(R.string.settings_title_open_source_license), intent.getStringExtra("title"));
    }

    void handles(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // Registers an ACTION_VIEW handler for exactly this URI, with a package named after its
        // scheme. With activity checking on, only URIs registered this way can be started.
        info.activityInfo.packageName = "viewer." + Uri.parse(uri).getScheme();
        info.activityInfo.name = "Viewer";
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void rateOpensTheStoreOrElseTheWebPage() {
        // With activity checking on, starting an intent that no activity resolves throws. Which
        // URI the rate row opens therefore depends on the handlers registered below.
        shadowOf(settings.getApplication()).checkActivities(true);
        String pkg = settings.getPackageName();
        // With only the web URL resolvable, the row is expected to fall back to the store's web
        // page.
        handles("http://play.google.com/store/apps/details?id=" + pkg);
        tap("app_pref_settings_rate_key");
        assertEquals("http://play.google.com/store/apps/details?id=" + pkg, shadowOf(settings).getNextStartedActivity().getDataString());

        // Once the market scheme also resolves, the row is expected to prefer it over the web
        // page.
        handles("market://details?id=" + pkg);
        tap("app_pref_settings_rate_key");
        assertEquals("market://details?id=" + pkg, shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void autoSaveOnAsksForStorageAndBackCloses() {
        // Turning auto save on from its false default is expected to request permission to read
        // external storage.
        tap("app_pref_settings_auto_save_key");
        assertTrue(Arrays.asList(shadowOf(settings).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        // The header's back button is expected to finish the settings activity.
        settings.findViewById(R.id.btn_settings_back).performClick();
        assertTrue(settings.isFinishing());
    }
}
