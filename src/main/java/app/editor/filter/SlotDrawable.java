/*
 * Fills any rectangle with one colour by stretching a one-pixel bitmap that is created lazily.
 */
package app.editor.filter;

import android.graphics.Bitmap;
import android.graphics.RectF;

import drawing.GraphicsTarget;

/**
 * A plain colour filling whatever rectangle it is drawn into; width and height are its nominal
 * size.
 */
public class SlotDrawable implements ItemPainter {
    public final int color;
    public int width;
    public int height;
    /**
     * Created on the first draw and reused after that.
     */
    public Bitmap pixel;

    public SlotDrawable(int color) {
        this.color = color;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void drawAt(GraphicsTarget target, int x, int y) {
        // width and height start at 0, so this draws nothing until they are set.
        drawItem(target, x, y, width, height);
    }

    @Override
    public void drawItem(GraphicsTarget target, int x, int y, int w, int h) {
        if (pixel == null) {
            pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            // Filled once. The colour is final, so the cached pixel never goes stale.
            pixel.eraseColor(color);
        }
        // The source is the whole pixel, and the destination is the requested rectangle. For
        // example, x 10, y 20, w 30, h 5 covers 10..40 across and 20..25 down.
        target.drawBitmap(new BitmapWrapper(pixel), new RectF(0, 0, 1, 1), new RectF(x, y, x + w, y + h));
    }
}
