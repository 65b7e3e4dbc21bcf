/*
 * Stores the chosen timer state under the timer preference key, then asks the UI to refresh its
 * timer.
 */
package controls;

import sweet.beauty.activity.tools.raw.MultiToggleButton;

import sweet.beauty.beaut.inter.model.PhotoUi;

/**
 * Saves the chosen self-timer seconds.
 */
public class TimerSelectListener implements MultiToggleButton.OnSelectedChangeListener {
    public final PhotoUi ui;

    public TimerSelectListener(PhotoUi ui) {
        this.ui = ui;
    }

    @Override
    public void onSelectedChanged(int index) {
        // The stored value is the state text at that index, not the index itself.
        this.ui.prefs.putString("pref_camera_timer_key", this.ui.timerButton.states[index]);
        this.ui.updateTimer();
    }
}
