/*
 * Base for views drawn on a GraphicsTarget: invalidate flags another frame, and drawFrame clears
 * the flag before advancing the animation clock, so an invalidate made while drawing survives for
 * the next frame.
 */
package sweet.beauty.beaut.inter.model;

import anim.AnimationTime;
import drawing.GraphicsTarget;

/**
 * A view drawn on a GraphicsTarget. invalidate asks for another frame; drawFrame starts a frame.
 */
public class GLView {
    public boolean invalidated;

    public void onLayout(boolean changeSize, int left, int top, int right, int bottom) {
    }

    public void drawFrame(GraphicsTarget target) {
        invalidated = false;
        AnimationTime.update();
    }

    public void invalidate() {
        invalidated = true;
    }
}
