/*
 * Animator update listener that reads the activity's sticker matrix into a nine-value array, puts
 * the animated float in as the Y translation and writes it back, then redraws the eraser and the
 * edit-state view.
 */
package sweet.beauty.name.log.custom;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

/**
 * Moves the sticker's translation Y to the animated value.
 */
public final class StickerBoundsYUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final StickerActivity.StickerEditState editState;

    public StickerBoundsYUpdater(StickerActivity.StickerEditState editState) {
        this.editState = editState;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float[] values = new float[9];
        editState.activity.stickerMatrix.getValues(values);
        // Only the Y offset changes and the matrix is re-read on every frame, so X and scale
        // animators working on the same matrix keep their own entries.
        values[Matrix.MTRANS_Y] = (float) animation.getAnimatedValue();
        editState.activity.stickerMatrix.setValues(values);
        editState.activity.eraser.invalidate();
        editState.invalidate();
    }
}
