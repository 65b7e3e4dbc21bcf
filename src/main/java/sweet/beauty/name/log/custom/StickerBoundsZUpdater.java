/*
 * Animator update listener that reads the activity's sticker matrix, writes the animated float
 * into both scale entries and writes the matrix back, then redraws the eraser and the edit-state
 * view.
 */
package sweet.beauty.name.log.custom;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

/**
 * Sets the sticker's scale to the animated value; the eraser only pans and zooms, so the matrix
 * holds no rotation.
 */
public final class StickerBoundsZUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final StickerActivity.StickerEditState editState;

    public StickerBoundsZUpdater(StickerActivity.StickerEditState editState) {
        this.editState = editState;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float[] values = new float[9];
        editState.activity.stickerMatrix.getValues(values);
        float scale = (float) animation.getAnimatedValue();
        // Both axes get the same factor, e.g. 1.5 makes the sticker half again as wide and tall;
        // translations are kept, so the point at local (0,0) stays fixed while the rest grows from
        // it.
        values[Matrix.MSCALE_X] = scale;
        values[Matrix.MSCALE_Y] = scale;
        editState.activity.stickerMatrix.setValues(values);
        editState.activity.eraser.invalidate();
        editState.invalidate();
    }
}
