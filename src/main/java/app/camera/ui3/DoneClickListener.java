/*
 * Runs the same redraw, refresh and commit sequence as ConfirmClickListener but records no bitmap
 * alpha.
 */
package app.camera.ui3;

import android.view.View;

import java.util.Objects;

import editor.StickerPresenter;
import sweet.beauty.name.log.custom.StickerActivity;

public class DoneClickListener implements View.OnClickListener {

    public final StickerActivity activity;

    public DoneClickListener(StickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.stickerView.forceRedraw = true;
        activity.stickerView.invalidate();
        // The presenter's view must be a StickerActivity; both calls below go through that cast.
        StickerPresenter presenter = activity.presenter;
        ((StickerActivity) presenter.view).refreshViews();
        ((StickerActivity) presenter.view).commitChanges();
        Objects.requireNonNull(presenter.view);
    }
}
