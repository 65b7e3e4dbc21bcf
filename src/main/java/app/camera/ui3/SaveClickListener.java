/*
 * On click, switches the presenter's view into edit mode and then refreshes its views.
 */
package app.camera.ui3;

import android.view.View;

import editor.StickerPresenter;
import sweet.beauty.name.log.custom.StickerActivity;

public class SaveClickListener implements View.OnClickListener {

    public final StickerActivity activity;

    public SaveClickListener(StickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The presenter's view is cast to StickerActivity, so any other view type throws
        // ClassCastException.
        StickerPresenter presenter = activity.presenter;
        ((StickerActivity) presenter.view).setEditMode(true);
        ((StickerActivity) presenter.view).refreshViews();
    }
}
