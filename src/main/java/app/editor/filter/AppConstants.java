/*
 * Stores the skin-smoothing level through CameraPrefs; a null prefs saves nothing, and apply
 * writes in the background.
 */
package app.editor.filter;

import prefs.CameraPrefs;

public class AppConstants {
    public static final String SKIN_SMOOTHING_KEY = "pref_camera_skin_smoothing_key";

    /**
     * Saves the skin-smoothing level in the selected camera's settings.
     */
    public static void setSkinSmoothing(CameraPrefs prefs, float value) {
        if (prefs != null) {
            prefs.prefsFor(SKIN_SMOOTHING_KEY).edit().putFloat(SKIN_SMOOTHING_KEY, value).apply();
        }
    }
}
