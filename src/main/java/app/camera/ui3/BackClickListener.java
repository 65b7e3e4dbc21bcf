/*
 * Handles a click by running the sticker activity's back-press handling, so the view behaves like
 * the system back key.
 */
package app.camera.ui3;

import android.view.View;

import sweet.beauty.name.log.custom.StickerActivity;

public class BackClickListener implements View.OnClickListener {

    public final StickerActivity activity;

    public BackClickListener(StickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
