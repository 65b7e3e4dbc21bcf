/*
 * Item painter that draws a plain colour and fades a ReadyDrawable in over it, timed from
 * construction; once FADE_MS has passed, it draws the image alone.
 */
package app.drawable;

import android.os.SystemClock;

import app.editor.filter.ItemPainter;
import app.editor.filter.SlotDrawable;
import drawing.GraphicsTarget;
import sweet.beauty.beaut.inter.model.ReadyDrawable;

/**
 * Fades a slot image in over a plain colour during the first FADE_MS after it is made.
 */
public class FrameDrawable implements ItemPainter {
    public static final long FADE_MS = 180;

    public final SlotDrawable background;
    public final ReadyDrawable content;
    public final long startTime = SystemClock.uptimeMillis();

    public FrameDrawable(int color, ReadyDrawable content) {
        this.background = new SlotDrawable(color);
        this.content = content;
    }

    public boolean isAnimating() {
        return SystemClock.uptimeMillis() - startTime < FADE_MS;
    }

    @Override
    public int getWidth() {
        return content.getWidth();
    }

    @Override
    public int getHeight() {
        return content.getHeight();
    }

    @Override
    public void drawAt(GraphicsTarget target, int x, int y) {
        drawItem(target, x, y, getWidth(), getHeight());
    }

    @Override
    public void drawItem(GraphicsTarget target, int x, int y, int w, int h) {
        // The clock is read again here, so a frame drawn after the fade has ended skips the
        // background.
        if (!isAnimating()) {
            content.drawItem(target, x, y, w, h);
            return;
        }
        background.drawItem(target, x, y, w, h);
        // save and restore limit the alpha change to this draw.
        target.save(1);
        // Alpha is the elapsed share of the fade: 90 ms in gives 0.5.
        target.setAlpha((float) (SystemClock.uptimeMillis() - startTime) / FADE_MS);
        content.drawItem(target, x, y, w, h);
        target.restore();
    }
}
