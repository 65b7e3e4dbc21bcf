/*
 * Sends the user to this app's store listing, trying the market: scheme first and falling back to
 * a web URL for the same package id when no activity handles it. Both attempts go through a static
 * helper that logs and skips null intents.
 */
package sweet.beauty.beaut.coroutines;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.safedk.android.utils.Logger;

public class RateAppClickListener implements Preference.OnPreferenceClickListener {

    public final AppSettings.SettingsFragment settings;

    public RateAppClickListener(AppSettings.SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + settings.getActivity().getPackageName()));
          // ActivityNotFoundException from startActivity, thrown when no installed app handles
          // market: links, sends control to the web fallback.
          safedk_PreferenceFragment_startActivity_42d1f01b550111a0b31a6ff4029b8795(settings,intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + settings.getActivity().getPackageName()));
           // An exception from this second attempt is not caught here and reaches the caller.
           safedk_PreferenceFragment_startActivity_42d1f01b550111a0b31a6ff4029b8795(settings,intent);
        }

        return true;
    }

    /**
     * Same shape as the helper in LicenseClickListener: debug log, null guard, then startActivity
     * on the given fragment.
     */
    public static void safedk_PreferenceFragment_startActivity_42d1f01b550111a0b31a6ff4029b8795(PreferenceFragment preferenceFragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/preference/PreferenceFragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        preferenceFragment.startActivity(intent);
    }
}
