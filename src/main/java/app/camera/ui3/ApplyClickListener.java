/*
 * Forwards a click on the view it is attached to straight to the sticker activity's presenter,
 * which runs its apply step.
 */
package app.camera.ui3;

import android.view.View;

import sweet.beauty.name.log.custom.StickerActivity;

public class ApplyClickListener implements View.OnClickListener {

    public final StickerActivity activity;

    public ApplyClickListener(StickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.presenter.apply();
    }
}
