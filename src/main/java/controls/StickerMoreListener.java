/*
 * Folds the more menu first, then toggles the sticker panel. The menu ends up closed whichever way
 * the panel goes.
 */
package controls;

import android.view.View;

import sweet.beauty.beaut.inter.model.PhotoUi;

/**
 * Opens or closes the face sticker panel.
 */
public class StickerMoreListener implements View.OnClickListener {
    public final PhotoUi ui;

    public StickerMoreListener(PhotoUi ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View view) {
        this.ui.collapseMoreMenu();
        this.ui.maskPanel.toggle();
    }
}
