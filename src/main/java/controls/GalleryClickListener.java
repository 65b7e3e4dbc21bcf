package controls;

import android.view.View;

import app.editor.filter.GalleryOpener;

import sweet.beauty.beaut.inter.model.PhotoUi;

/**
 * Picks a photo from the gallery for the sticker editor.
 */
public class GalleryClickListener implements View.OnClickListener {
    public final PhotoUi ui;

    public GalleryClickListener(PhotoUi ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View view) {
        new GalleryOpener(this.ui).onClose();
    }
}
