/*
 * Reacts to the capture-at-once toggle in the screen layout menu. When the menu has a capture
 * callback, the host's capture view is reset and switched to the new mode. The choice is then
 * stored in default shared preferences. The first change also hides the new-feature indicator and
 * clears its flag. A change made while the sub-menu is visible may post a CaptureAtOnceTipTask to
 * the main looper, limited by a stored countdown.
 */
package app.camera.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;

import app.editor.filter.HostRefListener;

import callback.CaptureCallback;

import sweet.beauty.camera.R;

public class CaptureAtOnceListener implements CompoundButton.OnCheckedChangeListener {
    public final ScreenLayoutMenu menu;

    public CaptureAtOnceListener(ScreenLayoutMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The callback must be a HostRefListener or the cast throws.
        CaptureCallback callback = this.menu.captureCallback;
        if (callback != null) {
            HostRefListener listener = (HostRefListener) callback;
            listener.host.captureView.resetCapture();
            listener.host.captureView.setCaptureAtOnce(checked);
        }

        Activity activity = menu.activity;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity)
                .edit();
        editor.putBoolean("app_pref_multicapture_at_once_key", checked);
        editor.apply();
        // Clearing the flag keeps the indicator hidden later, since the constructor shows it only
        // while the flag is true, which is its default.
        View indicator = menu.rootView.findViewById(R.id.indi_new_multi_capture_at_once);
        if (indicator != null && indicator.getVisibility() == View.VISIBLE) {
            SharedPreferences.Editor indicatorEditor = PreferenceManager.getDefaultSharedPreferences(menu.activity).edit();
            indicatorEditor.putBoolean("pref_multi_at_once_new_indi_key", false);
            indicatorEditor.apply();
            indicator.setVisibility(View.GONE);
        }
        // A change made in the open panel (not the restore at open) shows the tip, at most twice.
        int countdown = PreferenceManager.getDefaultSharedPreferences(activity)
                .getInt("pref_show_multicapture_messagebox_countdown", 2);
        // With the default of 2, the first tip stores 1 and the second stores 0, so later changes
        // skip the tip.
        if (menu.getSubMenuView().isShown() && countdown > 0 && menu.messageListener != null) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putInt("pref_show_multicapture_messagebox_countdown", countdown - 1).apply();
            new Handler(activity.getMainLooper()).post(new CaptureAtOnceTipTask(menu, button));
        }

    }
}
