/*
 * Splits settings between two SharedPreferences files by key: GLOBAL_KEYS go to the default file,
 * every other key to the file of the camera last passed to selectCamera. The constructor selects
 * camera 0, so a camera file is always set.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Camera settings: keys shared by all cameras go to the default preferences, the others to the
 * preferences of the selected camera.
 */
public class CameraPrefs {
    public static final String[] GLOBAL_KEYS = {"pref_camera_id_key", "pref_camera_timer_key",
            "pref_camera_recordlocation_key"};
    public SharedPreferences globalPrefs;
    public SharedPreferences cameraPrefs;
    public int cameraId;

    public CameraPrefs(Context context) {
        this.globalPrefs = getPreferences(context);
        selectCamera(context, 0);
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isGlobalKey(String key) {
        for (String globalKey : GLOBAL_KEYS) {
            // A null key matches nothing and counts as per-camera.
            if (globalKey.equals(key)) {
                return true;
            }
        }
        return false;
    }

    public void selectCamera(Context context, int cameraId) {
        this.cameraId = cameraId;
        // Camera 1, for example, uses the package name plus "_preferences_1"; later reads and
        // writes of non-global keys follow the switch.
        this.cameraPrefs = context.getSharedPreferences(
                context.getPackageName() + "_preferences_" + cameraId, Context.MODE_PRIVATE);
    }

    public SharedPreferences prefsFor(String key) {
        return isGlobalKey(key) ? this.globalPrefs : this.cameraPrefs;
    }

    public String getString(String key, String defValue) {
        return prefsFor(key).getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply writes in the background, but getString sees the value at once.
        prefsFor(key).edit().putString(key, value).apply();
    }
}
