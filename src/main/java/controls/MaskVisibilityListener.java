/*
 * Shrinks the main buttons when the watched panel becomes visible and restores them when it is
 * hidden. Only the visible flag decides which.
 */
package controls;

import android.view.View;

import listener.VisibilityListener;
import sweet.beauty.beaut.inter.model.PhotoUi;

/**
 * While the sticker panel is open the main buttons shrink onto the sticker shutter spot.
 */
public class MaskVisibilityListener implements VisibilityListener {
    public final PhotoUi ui;

    public MaskVisibilityListener(PhotoUi ui) {
        this.ui = ui;
    }

    @Override
    public void onVisibilityChanged(View view, boolean visible) {
        if (visible) {
            this.ui.shrinkMainButtons();
        } else {
            this.ui.restoreMainButtons();
        }
    }
}
