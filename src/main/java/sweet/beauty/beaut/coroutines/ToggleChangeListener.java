package sweet.beauty.beaut.coroutines;

import android.preference.Preference;

public class ToggleChangeListener implements Preference.OnPreferenceChangeListener {
  public final AppSettings.SettingsFragment settings;

  public ToggleChangeListener(AppSettings.SettingsFragment settings) {
    this.settings = settings;
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    // newValue must be a Boolean. Only switching on asks for what is missing; switching off is
    // accepted with no call.
    if ((Boolean) newValue) {
      ((AppSettings) settings.getActivity()).preferenceHelper.requestMissing();
    }
    // Returning true lets the new value be stored.
    return true;
  }
}
