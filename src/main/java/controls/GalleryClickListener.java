/*
 * Passes a gallery opener bound to the UI to the action helper with a false flag. The click thus
 * runs through that shared action path.
 */
package controls;

import android.view.View;

import app.editor.filter.GalleryOpener;
import helper.ActionHelper;

import sweet.beauty.beaut.inter.model.PhotoUi;

/**
 * Picks a photo from the gallery for the sticker editor, behind the ad gate.
 */
public class GalleryClickListener implements View.OnClickListener {
    public final PhotoUi ui;

    public GalleryClickListener(PhotoUi ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View view) {
        ActionHelper.runAction(this.ui.activity, new GalleryOpener(this.ui), false);
    }
}
