/*
 * Toggles the touch-capture preference on each click and updates the touch icon to match.
 */
package controls;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import sweet.beauty.beaut.inter.model.PhotoUi;

/**
 * Turns touch capture on or off: with it on, a tap on the preview takes the picture.
 */
public class TouchClickListener implements View.OnClickListener {
    public final PhotoUi ui;

    public TouchClickListener(PhotoUi ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.ui.activity);
        // A missing key reads as false, so the first click turns touch capture on.
        boolean touchCapture = !preferences.getBoolean("app_pref_settings_touch_capture_key", false);
        preferences.edit().putBoolean("app_pref_settings_touch_capture_key", touchCapture).apply();
        // The icon follows the value just computed and stored.
        this.ui.setIconEnabled(this.ui.touchIcon, touchCapture);
    }
}
