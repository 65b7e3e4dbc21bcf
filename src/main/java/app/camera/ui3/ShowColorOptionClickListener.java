/*
 * On click, makes the activity's color option layout visible; this listener never hides it.
 */
package app.camera.ui3;

import android.view.View;

import sweet.beauty.name.log.custom.StickerActivity;

public class ShowColorOptionClickListener implements View.OnClickListener {

    public final StickerActivity activity;

    public ShowColorOptionClickListener(StickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.llOptionColor.setVisibility(View.VISIBLE);
    }
}
