/*
 * Implements the preview listener interface and holds only the PhotoUi it was built with.
 */
package controls;

import callback.PreviewListener;
import sweet.beauty.beaut.inter.model.PhotoUi;

/**
 * The screen-layout submenu's link to the camera preview.
 */
public class SubMenuPreviewListener implements PreviewListener {
    public final PhotoUi ui;

    public SubMenuPreviewListener(PhotoUi ui) {
        this.ui = ui;
    }
}
