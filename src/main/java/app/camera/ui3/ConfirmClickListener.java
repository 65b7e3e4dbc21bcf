/*
 * On click, forces the sticker view to redraw, has the presenter's view refresh and commit its
 * changes, then saves the sticker view's bitmap alpha on the activity.
 */
package app.camera.ui3;

import android.view.View;

import editor.StickerPresenter;
import sweet.beauty.name.log.custom.StickerActivity;

public class ConfirmClickListener implements View.OnClickListener {

    public final StickerActivity activity;

    public ConfirmClickListener(StickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.stickerView.forceRedraw = true;
        activity.stickerView.invalidate();
        // The presenter's view is cast to StickerActivity, so any other view type throws
        // ClassCastException.
        StickerPresenter presenter = activity.presenter;
        ((StickerActivity) presenter.view).refreshViews();
        ((StickerActivity) presenter.view).commitChanges();
        StickerActivity view = (StickerActivity) presenter.view;
        // The alpha is read after commitChanges, so it is the value once the changes are
        // committed.
        view.bitmapAlpha = view.stickerView.getBitmapAlpha();
    }
}
