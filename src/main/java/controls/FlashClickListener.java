/*
 * Flips the flash controller's enabled flag and shows the new state on the flash icon.
 */
package controls;

import android.view.View;

import sweet.beauty.beaut.inter.model.PhotoUi;

/**
 * Turns the flash on or off.
 */
public class FlashClickListener implements View.OnClickListener {
    public final PhotoUi ui;

    public FlashClickListener(PhotoUi ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View view) {
        flash.FlashController controller = this.ui.cameraModel.flashController;
        // When no controller is set, the click does nothing.
        if (controller != null) {
            controller.setEnabled(!controller.enabled);
            // enabled is read after setEnabled, so the icon shows the state just applied.
            this.ui.setIconEnabled(this.ui.flashIcon, controller.enabled);
        }
    }
}
