/*
 * Animates four edge effects, one per side of a GL view, each held in a MaskAnimator with a glow
 * mask and an edge mask. onLayout must run with a size change before drawing, because it sets each
 * strip's length and builds the four side transforms. drawFrame then handles each side in turn: it
 * applies that side's transform, interpolates alpha and vertical scale between start and finish
 * values, and steps the side's state when its timing ends. It then draws the glow and then the
 * edge. New frames are requested until every side is back in state 0.
 */
package border;

import android.content.Context;
import android.opengl.Matrix;

import anim.AnimationTime;

import app.photo.MaskAnimator;

import drawing.GraphicsTarget;

import sweet.beauty.beaut.inter.model.GLView;

public class BorderAnimator extends GLView {
    /**
     * One animator per side, indexed 0 top, 1 left, 2 bottom, 3 right by the transforms onLayout
     * builds.
     */
    public MaskAnimator[] borders = new MaskAnimator[4];
    /**
     * Four 4x4 matrices packed back to back; side i's matrix starts at offset i * 16.
     */
    public float[] matrices = new float[4 * 16];

    public BorderAnimator(Context context) {
        for (int i = 0; i < 4; ++i){
            borders[i] = new MaskAnimator(context);
        }
    }

    @Override
    public void onLayout(
            boolean changeSize, int left, int top, int right, int bottom) {
        // Strip lengths and matrices depend only on size, so they are rebuilt only when it
        // changes.
        if (!changeSize) return;
        int width = right - left;
        int height = bottom - top;

        for (int i = 0; i < 4; ++i) {
            // Even sides (0, 2) span the width and odd sides (1, 3) the height; stripLength is the
            // strip length used when drawing.
            if ((i & 1) == 0) {
                borders[i].stripLength = width;
            } else {
                borders[i].stripLength = height;
            }
        }
        // Each side restarts from identity, so repeated layouts don't compound earlier transforms;
        // side 0 stays identity and lies along the top edge.
        Matrix.setIdentityM(matrices, 0 * 16);
        Matrix.setIdentityM(matrices, 1 * 16);
        Matrix.setIdentityM(matrices, 2 * 16);
        Matrix.setIdentityM(matrices, 3 * 16);

        // The rotation applied after the y flip maps a strip point (x, y) to (y, x), so side 1
        // runs down the left edge and grows rightward.
        Matrix.rotateM(matrices, 16, 90, 0, 0, 1);
        Matrix.scaleM(matrices, 16, 1, -1, 1);

        // Maps (x, y) to (x, height - y), so side 2 sits on the bottom edge and grows upward.
        Matrix.translateM(matrices, 32, 0, height, 0);
        Matrix.scaleM(matrices, 32, 1, -1, 1);

        // Maps (x, y) to (width - y, x), so side 3 runs down the right edge and grows leftward.
        Matrix.translateM(matrices, 48, width, 0, 0);
        Matrix.rotateM(matrices, 48, 90, 0, 0, 1);
    }

    @Override
    public void drawFrame(GraphicsTarget graphics) {
        super.drawFrame(graphics);

        boolean anyOfDrawing = false;
        // Draw the 4 animation borders
        for (int i = 0; i < 4; ++i) {
            graphics.save(2);
            // Multiplies in this side's matrix from the packed array; the restore at the end of
            // the loop body undoes it before the next side.
            graphics.multiplyMatrix(matrices, i * 16);
            MaskAnimator border = borders[i];

            // Advance the animation values towards their targets
            float progress = Math.min((AnimationTime.now - border.startTime) / border.duration, 1.0F);
            float interpolation = border.interpolator.getInterpolation(progress);
            float edgeAlphaStart = border.edgeAlphaStart;
            border.edgeAlpha = (border.edgeAlphaFinish - edgeAlphaStart) * interpolation + edgeAlphaStart;
            float edgeScaleYStart = border.edgeScaleYStart;
            float edgeScaleYDelta = (border.edgeScaleYFinish - edgeScaleYStart) * interpolation;
            border.edgeScaleY = edgeScaleYDelta + edgeScaleYStart;
            float glowAlphaStart = border.glowAlphaStart;
            border.glowAlpha = (border.glowAlphaFinish - glowAlphaStart) * interpolation + glowAlphaStart;
            float glowScaleYStart = border.glowScaleYStart;
            float glowScaleYFinish = border.glowScaleYFinish;
            border.glowScaleY = (glowScaleYFinish - glowScaleYStart) * interpolation + glowScaleYStart;
            // The 0.999 threshold counts progress that falls just short of 1 as finished.
            if (progress >= 0.999F) {
                // Move on to the next animation state
                switch (border.state) {
                    // State 1 starts a 1000 fade of all four values to zero from wherever they are
                    // now, passing through state 4 when it ends.
                    case 1:
                        border.state = 4;
                        border.startTime = AnimationTime.now;
                        border.duration = 1000.0F;
                        border.edgeAlphaStart = border.edgeAlpha;
                        border.edgeScaleYStart = border.edgeScaleY;
                        border.glowAlphaStart = border.glowAlpha;
                        border.glowScaleYStart = border.glowScaleY;
                        border.edgeAlphaFinish = 0.0F;
                        border.edgeScaleYFinish = 0.0F;
                        border.glowAlphaFinish = 0.0F;
                        border.glowScaleYFinish = 0.0F;
                        break;
                    // State 2 runs the same fade but hands off directly to state 3.
                    case 2:
                        border.state = 3;
                        border.startTime = AnimationTime.now;
                        border.duration = 1000.0F;
                        border.edgeAlphaStart = border.edgeAlpha;
                        border.edgeScaleYStart = border.edgeScaleY;
                        border.glowAlphaStart = border.glowAlpha;
                        border.glowScaleYStart = border.glowScaleY;
                        border.edgeAlphaFinish = 0.0F;
                        border.edgeScaleYFinish = 0.0F;
                        border.glowAlphaFinish = 0.0F;
                        border.glowScaleYFinish = 0.0F;
                        break;
                    // Reaching 3 with finished timing returns the side to idle; after state 4 this
                    // happens on the very next frame, because state 4 does not restart the timing.
                    case 3:
                        border.state = 0;
                        break;
                    case 4:
                        // Recomputes edgeScaleY from this frame's delta divided by the square of
                        // the glow scale target, then hands off to state 3.
                        border.edgeScaleY = edgeScaleYDelta * (glowScaleYFinish != 0.0F ? 1.0F / (glowScaleYFinish * glowScaleYFinish) : Float.MAX_VALUE) + edgeScaleYStart;
                        border.state = 3;
                        break;
                }
            }

            int edgeHeight = border.edgeMask.getHeight();
            int glowHeight = border.glowMask.getHeight();
            int glowWidth = border.glowMask.getWidth();
            // Alpha is clamped to 0..1 before scaling to 0..255, so 0.5 gives 127 and 1.3 gives
            // 255.
            border.glowMask.alpha = (int) (Math.max(0.0F, Math.min(border.glowAlpha, 1.0F)) * 255.0F);
            float glowHeightF = glowHeight;
            // Glow depth is glowScaleY times mask height squared over mask width times 0.6, capped
            // at four mask heights; e.g. a mask 100 high and 200 wide at scale 1 gives
            // 100*100/200*0.6 = 30.
            int glowBottom = (int) Math.min(border.glowScaleY * glowHeightF * glowHeightF / glowWidth * 0.6F, glowHeightF * 4.0F);
            int glowSpan = border.stripLength;
            int glowMinWidth = border.offsetPx;
            // A strip shorter than offsetPx gets bounds offsetPx wide, centred on it: a length of
            // 100 with offsetPx 140 gives left -20 and right 120.
            if (glowSpan < glowMinWidth) {
                int glowLeft = (glowSpan - glowMinWidth) / 2;
                border.glowMask.bounds.set(glowLeft, 0, glowSpan - glowLeft, glowBottom);
            } else {
                border.glowMask.bounds.set(0, 0, glowSpan, glowBottom);
            }
            border.glowMask.draw(graphics);

            border.edgeMask.alpha = (int) (Math.max(0.0F, Math.min(border.edgeAlpha, 1.0F)) * 255.0F);
            // The cast truncates toward zero, so the edge depth is whole pixels of the mask height
            // times its scale.
            int edgeBottom = (int) (edgeHeight * border.edgeScaleY);
            int edgeSpan = border.stripLength;
            int edgeMinWidth = border.offsetPx;
            if (edgeSpan < edgeMinWidth) {
                int edgeLeft = (edgeSpan - edgeMinWidth) / 2;
                border.edgeMask.bounds.set(edgeLeft, 0, edgeSpan - edgeLeft, edgeBottom);
            } else {
                border.edgeMask.bounds.set(0, 0, edgeSpan, edgeBottom);
            }
            border.edgeMask.draw(graphics);

            // Checked after the state step, so a side that just went idle no longer keeps frames
            // coming.
            anyOfDrawing |= border.state != 0;
            graphics.restore();
        }
        // Requests another frame only while some side is still mid-animation.
        if (anyOfDrawing) invalidate();
    }
}
