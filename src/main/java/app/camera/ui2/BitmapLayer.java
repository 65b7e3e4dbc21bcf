/*
 * Adapts a single bitmap to the tile renderer interface by wrapping it once, then forwarding
 * drawing, size and recycling calls to that wrapper.
 */
package app.camera.ui2;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.editor.filter.BitmapWrapper;
import hashtag.ui.TileRenderer;
import drawing.GraphicsTarget;

public class BitmapLayer implements TileRenderer {

    public final BitmapWrapper drawable;

    public BitmapLayer(Bitmap bitmap) {
        drawable = new BitmapWrapper(bitmap);
    }

    @Override
    public void drawTile(GraphicsTarget target, int x, int y, int w, int h) {
        // Whole tiles are drawn by the wrapper itself, while partial updates go through the target
        // with explicit source and destination rectangles.
        drawable.drawTile(target, x, y, w, h);
    }

    @Override
    public void updateTile(GraphicsTarget target, RectF src, RectF dest) {
        target.drawBitmap(drawable, src, dest);
    }

    @Override
    public int getHeight() {
        return drawable.getHeight();
    }

    @Override
    public int getWidth() {
        return drawable.getWidth();
    }

    @Override
    public void reset() {
    }

    @Override
    public void recycle() {
        drawable.recycle();
    }
}
