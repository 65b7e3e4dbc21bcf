/*
 * On click, forces a redraw of the sticker view, reloads the sticker and refreshes the activity's
 * views in that order; it commits nothing, unlike ConfirmClickListener.
 */
package app.camera.ui3;

import android.view.View;

import sweet.beauty.name.log.custom.StickerActivity;

public class ResetClickListener implements View.OnClickListener {

    public final StickerActivity activity;

    public ResetClickListener(StickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.stickerView.forceRedraw = true;
        activity.stickerView.invalidate();
        activity.reloadSticker();
        activity.refreshViews();
    }
}
