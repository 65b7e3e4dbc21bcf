/*
 * Passes the switch state straight to the blur panel, so the switch and the blur setting stay
 * equal.
 */
package controls;

import android.widget.CompoundButton;

import sweet.beauty.beaut.inter.model.PhotoUi;

/**
 * Turns the background blur on or off.
 */
public class BlurToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final PhotoUi ui;

    public BlurToggleListener(PhotoUi ui) {
        this.ui = ui;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        this.ui.blurPanel.setBlurEnabled(checked);
    }
}
