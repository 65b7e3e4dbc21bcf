/*
 * Holds the state of one mask animation: start, end and current points, velocity, scale, pivot,
 * progress, and separate alpha and height-scale values for an edge mask and a glow mask, each with
 * its start and finish. Both masks are built from the same drawable, and each draws itself at its
 * own bounds and alpha. A decelerating interpolator is created once for shaping progress.
 */
package app.photo;

import android.content.Context;
import android.graphics.Rect;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import sweet.beauty.camera.R;
import drawing.GraphicsTarget;

public class MaskAnimator {
    public int stripLength;
    public long startTime;
    public float startX, startY, endX, endY;
    public float currentX, currentY;
    public final MaskDrawable edgeMask;
    public final MaskDrawable glowMask;
    public final int offsetPx;
    public float duration;
    public final Interpolator interpolator;
    public float velocityX, velocityY;
    public float scaleX, scaleY;
    public float pivotX, pivotY;
    public float progress;
    /**
     * State 0 is the idle state that isIdle reports; it is the starting value.
     */
    public int state = 0;
    // edgeMask and glowMask alpha and height scale, with their animation ends
    public float edgeAlpha, edgeAlphaStart, edgeAlphaFinish, edgeScaleY, edgeScaleYStart, edgeScaleYFinish;
    public float glowAlpha, glowAlphaStart, glowAlphaFinish, glowScaleY, glowScaleYStart, glowScaleYFinish;

    public MaskAnimator(Context context) {
        edgeMask = new MaskDrawable(context, R.drawable.gs_ic_mask_default);
        glowMask = new MaskDrawable(context, R.drawable.gs_ic_mask_default);
        // This is 300 dp converted to pixels and rounded to the nearest whole pixel. For example,
        // density 2.75 gives 825.5, which is stored as 825.
        offsetPx = (int) (300 * context.getResources().getDisplayMetrics().density + 0.5f);
        interpolator = new DecelerateInterpolator();
    }

    public boolean isIdle() {
        return state == 0;
    }

    public static class MaskDrawable extends OverlayImage {
        public Rect bounds;
        public int alpha;

        public MaskDrawable(Context context, int drawableId) {
            super(context, drawableId);
            bounds = new Rect();
            alpha = 255;
        }

        /**
         * Saves the target first and applies the 0–255 alpha as a 0–1 fraction (128 gives about
         * 0.5). It then draws at the bounds and restores the saved state.
         */
        public void draw(GraphicsTarget target) {
            target.save(1);
            target.setAlpha(alpha / 255.0f);
            drawAt(target, bounds.left, bounds.top, bounds.width(), bounds.height());
            target.restore();
        }
    }
}
