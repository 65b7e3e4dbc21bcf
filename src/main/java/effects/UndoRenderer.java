/*
 * Wraps an UndoPanel as an ItemPainter that draws it with falling alpha; the owner keeps drawing
 * it while isBusy is true.
 */
package effects;

import anim.AnimationTime;
import app.editor.filter.ItemPainter;
import app.editor.filter.UndoPanel;
import drawing.GraphicsTarget;

/**
 * Fades a panel out over DURATION ms from its creation; busy until the fade ends.
 */
public class UndoRenderer implements ItemPainter {
    public static final int DURATION = 180;
    public final UndoPanel panel;
    public final long startTime;

    public UndoRenderer(UndoPanel panel) {
        this.panel = panel;
        // Taken at construction, so the fade starts when the renderer is made, not at its first
        // draw.
        this.startTime = AnimationTime.now;
    }

    public boolean isBusy() {
        return AnimationTime.now - startTime < DURATION;
    }

    @Override
    public int getWidth() {
        return panel.getWidth();
    }

    @Override
    public int getHeight() {
        return panel.getHeight();
    }

    @Override
    public void drawItem(GraphicsTarget target, int x, int y, int width, int height) {
        // At 90 ms progress is 0.5 and the panel draws at half alpha; from 180 ms on it stays at 0
        // and isBusy turns false.
        float progress = Math.min((AnimationTime.now - startTime) / (float) DURATION, 1.0f);
        // Flag 1 saves only the alpha, so restore brings back the caller's alpha after the panel
        // draws.
        target.save(1);
        target.setAlpha(1.0f - progress);
        panel.drawItem(target, x, y, width, height);
        target.restore();
    }

    @Override
    public void drawAt(GraphicsTarget target, int x, int y) {
        // Draws at the panel's own size.
        drawItem(target, x, y, getWidth(), getHeight());
    }
}
