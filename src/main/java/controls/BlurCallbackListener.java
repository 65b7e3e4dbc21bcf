/*
 * Moves the blur point to the preview centre when blur turns on, and hides the blur overlay when
 * it turns off.
 */
package controls;

import android.view.View;

import effect.BlurPanel;

import sweet.beauty.beaut.inter.model.PhotoUi;

/**
 * Shows the blur point at the preview's centre when blur goes on, hides it when off.
 */
public class BlurCallbackListener implements BlurPanel.BlurListener {
    public final PhotoUi ui;

    public BlurCallbackListener(PhotoUi ui) {
        this.ui = ui;
    }

    @Override
    public void onBlurChanged(boolean enabled) {
        if (enabled) {
            View preview = this.ui.previewLayout;
            // Integer halves: a 1080 by 1920 preview puts the point at 540, 960, and an odd size
            // rounds down.
            this.ui.setBlurPosition(preview.getWidth() / 2, preview.getHeight() / 2, false);
        } else if (this.ui.panel != null) {
            this.ui.panel.hideOverlay();
        }
    }
}
