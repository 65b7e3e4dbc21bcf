/*
 * Binds two switches to boolean keys in a CameraPrefs' default preferences. applySettings shows
 * the stored values with listeners detached; after that each user toggle writes its key at once,
 * shows the hint and enables reset. setOpen only changes visibility.
 */
package settings;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import prefs.CameraPrefs;
import sweet.beauty.camera.R;

/**
 * The in-camera settings popup: mirror and shutter-mute switches, a hint once something was
 * changed and the reset button that brings the defaults back.
 */
public class SettingsPanel implements CompoundButton.OnCheckedChangeListener {
    public final View view;
    public final CompoundButton mirrorSwitch;
    public final CompoundButton muteSwitch;
    public final View hintView;
    public final View resetButton;
    public CameraPrefs prefs;
    public boolean isOpen;

    public SettingsPanel(View view, CameraPrefs prefs) {
        this.view = view;
        this.mirrorSwitch = view.findViewById(R.id.swt_settings_mirror);
        this.muteSwitch = view.findViewById(R.id.swt_settings_shutter_mute);
        this.hintView = view.findViewById(R.id.camera_settings_hint);
        this.resetButton = view.findViewById(R.id.btn_settings_reset);
        // isOpen stays false until setOpen is called, whatever the layout shows.
        applySettings(prefs);
    }

    public void setOpen(boolean open) {
        this.isOpen = open;
        // GONE also takes the panel out of layout.
        this.view.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the stored settings on the switches.
     */
    public void applySettings(CameraPrefs prefs) {
        this.prefs = prefs;
        // Listeners come off first so that setChecked here does not reach onCheckedChanged, which
        // would write the values back and show the hint.
        this.mirrorSwitch.setOnCheckedChangeListener(null);
        this.muteSwitch.setOnCheckedChangeListener(null);
        // Fallbacks mirror on and mute off match what AppSettings.resetDefaults writes.
        this.mirrorSwitch.setChecked(prefs.globalPrefs.getBoolean("app_pref_settings_mirror_mode_key", true));
        this.muteSwitch.setChecked(prefs.globalPrefs.getBoolean("app_pref_settings_shutter_mute_key", false));
        this.mirrorSwitch.setOnCheckedChangeListener(this);
        this.muteSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        SharedPreferences.Editor editor = this.prefs.globalPrefs.edit();
        // Any button other than the mirror switch counts as the mute switch.
        editor.putBoolean(button == this.mirrorSwitch ? "app_pref_settings_mirror_mode_key"
                : "app_pref_settings_shutter_mute_key", checked).apply();
        this.hintView.setVisibility(View.VISIBLE);
        this.resetButton.setEnabled(true);
    }
}
