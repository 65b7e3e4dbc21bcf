/*
 * Two setters, each writing one beauty key into the preferences file that prefsFor picks for it;
 * unlike AppConstants.setSkinSmoothing, prefs must not be null.
 */
package app.editor.filter;

import prefs.CameraPrefs;

/**
 * Writes the beauty settings of the camera the prefs point at.
 */
public class CameraSettingsHelper {
    public static void setFrontCamera(CameraPrefs prefs, boolean front) {
        String key = "pref_camera_beauty_enable_key";
        prefs.prefsFor(key).edit().putBoolean(key, front).apply();
    }

    public static void setDefaultStrength(CameraPrefs prefs, float strength) {
        String key = "pref_camera_beauty_value_key";
        prefs.prefsFor(key).edit().putFloat(key, strength).apply();
    }
}
