/*
 * Resets a stored launcher indicator to 0, then finishes the camera activity.
 */
package controls;

import android.preference.PreferenceManager;
import android.view.View;

import sweet.beauty.beaut.inter.model.PhotoUi;

/**
 * Goes back to the home screen the camera was opened from.
 */
public class HomeClickListener implements View.OnClickListener {
    public final PhotoUi ui;

    public HomeClickListener(PhotoUi ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View view) {
        PreferenceManager.getDefaultSharedPreferences(this.ui.activity).edit()
                .putInt("app_pref_launcher_new_indi_key", 0).apply();
        // The preference is queued with apply before finish, so the write is not lost when the
        // activity closes.
        this.ui.activity.finish();
    }
}
