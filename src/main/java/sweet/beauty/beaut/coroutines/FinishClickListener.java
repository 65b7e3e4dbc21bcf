/*
 * Closes the activity hosting the settings fragment when the bound view is clicked.
 */
package sweet.beauty.beaut.coroutines;

import android.view.View;

public class FinishClickListener implements View.OnClickListener {
    public final AppSettings.SettingsFragment settings;

    public FinishClickListener(AppSettings.SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        // Relies on the fragment still being attached to an activity.
        settings.getActivity().finish();
    }
}
