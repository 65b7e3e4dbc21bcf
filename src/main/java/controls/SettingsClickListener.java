/*
 * Flips the settings popup's open flag and marks the clicked button selected to match the new
 * state.
 */
package controls;

import android.view.View;

import sweet.beauty.beaut.inter.model.PhotoUi;

/**
 * Opens or closes the in-camera settings popup.
 */
public class SettingsClickListener implements View.OnClickListener {
    public final PhotoUi ui;

    public SettingsClickListener(PhotoUi ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View view) {
        boolean open = !this.ui.photoController.isOpen;
        this.ui.photoController.setOpen(open);
        this.ui.setViewSelected(view, open);
    }
}
