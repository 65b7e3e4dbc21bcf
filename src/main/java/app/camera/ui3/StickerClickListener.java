/*
 * On click, only checks that the activity reference is non-null, throwing NullPointerException
 * otherwise; it changes no state.
 */
package app.camera.ui3;

import android.view.View;

import java.util.Objects;

import sweet.beauty.name.log.custom.StickerActivity;

public class StickerClickListener implements View.OnClickListener {

    public final StickerActivity activity;

    public StickerClickListener(StickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Objects.requireNonNull(this.activity);
    }
}
