/*
 * End listener for the Z animation: it leaves the matrix alone and only triggers one more redraw
 * of the eraser and the edit-state view, so both show the final scale.
 */
package sweet.beauty.name.log.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Redraws the eraser and the state view once the Z animation has ended.
 */
public final class StickerBoundsZEnd extends AnimatorListenerAdapter {
    public final StickerActivity.StickerEditState editState;

    public StickerBoundsZEnd(StickerActivity.StickerEditState editState) {
        this.editState = editState;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        editState.activity.eraser.invalidate();
        editState.invalidate();
    }
}
