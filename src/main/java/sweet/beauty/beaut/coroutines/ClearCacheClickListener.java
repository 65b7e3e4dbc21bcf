/*
 * Asks for confirmation before resetting camera settings: OK runs CameraResetClickListener, cancel
 * runs CancelClickListener with the host activity's preferenceHelper.
 */
package sweet.beauty.beaut.coroutines;

import android.app.AlertDialog;
import android.preference.Preference;

import app.camera.ui2.CancelClickListener;
import sweet.beauty.camera.R;

public class ClearCacheClickListener implements Preference.OnPreferenceClickListener {
  public final AppSettings.SettingsFragment settings;

  public ClearCacheClickListener(AppSettings.SettingsFragment settings) {
    this.settings = settings;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    // The cast requires the host activity to be AppSettings; returning true reports the click as
    // handled.
    new AlertDialog.Builder(settings.getActivity()).setMessage(R.string.clear_confirm_message)
        .setPositiveButton(R.string.dialog_ok, new CameraResetClickListener(settings))
        .setNegativeButton(R.string.cancel, new CancelClickListener(((AppSettings) settings.getActivity()).preferenceHelper)).show();
    return true;
  }
}
