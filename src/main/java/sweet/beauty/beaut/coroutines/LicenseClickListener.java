/*
 * Opens the open-source license page: a click builds an Intent for HtmlViewer carrying a title and
 * a URL extra, and starts it from the settings fragment through a static helper that skips null
 * intents.
 */
package sweet.beauty.beaut.coroutines;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.safedk.android.utils.Logger;

import sweet.beauty.camera.R;
import sweet.beauty.space.properties.HtmlViewer;

public class LicenseClickListener implements Preference.OnPreferenceClickListener {
  public final AppSettings.SettingsFragment settings;

  public LicenseClickListener(AppSettings.SettingsFragment settings) {
    this.settings = settings;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    Intent intent = new Intent(settings.getActivity(), HtmlViewer.class);
    intent.putExtra("title", settings.getString(R.string.settings_title_open_source_license));
    // The page is read from the app's bundled assets under html/license.html.
    intent.putExtra("url", "file:///android_asset/html/license.html");
    safedk_PreferenceFragment_startActivity_42d1f01b550111a0b31a6ff4029b8795(settings,intent);
    return true;
  }

  /**
   * Writes a debug line through the imported Logger, then starts the activity unless the intent is
   * null.
   */
  public static void safedk_PreferenceFragment_startActivity_42d1f01b550111a0b31a6ff4029b8795(PreferenceFragment preferenceFragment, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/preference/PreferenceFragment;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) return;
    preferenceFragment.startActivity(intent);
  }
}
