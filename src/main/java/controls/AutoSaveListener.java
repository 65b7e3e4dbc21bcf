/*
 * Writes the auto-save switch state to the default shared preferences each time the switch is
 * toggled.
 */
package controls;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import sweet.beauty.beaut.inter.model.PhotoUi;

/**
 * Saves the auto-save switch: with it on, each picture is saved at once.
 */
public class AutoSaveListener implements CompoundButton.OnCheckedChangeListener {
    public final PhotoUi ui;

    public AutoSaveListener(PhotoUi ui) {
        this.ui = ui;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // apply updates the in-memory value at once and writes it to disk later, without blocking
        // the UI thread.
        PreferenceManager.getDefaultSharedPreferences(this.ui.activity).edit()
                .putBoolean("app_pref_settings_auto_save_key", checked).apply();
    }
}
