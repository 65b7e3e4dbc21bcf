/*
 * Steps the timer button to its next state on each click, wrapping around after the last one.
 */
package controls;

import android.view.View;

import sweet.beauty.activity.tools.raw.MultiToggleButton;

import sweet.beauty.beaut.inter.model.PhotoUi;

/**
 * Steps the self-timer to its next setting.
 */
public class TimerClickListener implements View.OnClickListener {
    public final PhotoUi ui;

    public TimerClickListener(PhotoUi ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View view) {
        MultiToggleButton timer = this.ui.timerButton;
        // The modulo wraps the last state back to the first: with three states, index 2 goes to 0.
        timer.setSelectIndex((timer.getSelectIndex() + 1) % timer.states.length);
    }
}
