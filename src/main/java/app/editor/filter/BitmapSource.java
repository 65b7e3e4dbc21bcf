/*
 * Base for bitmap lenders: subclasses decide how getBitmap lends and how releaseBitmap takes back,
 * and the helpers here borrow through them.
 */
package app.editor.filter;

import android.graphics.Bitmap;
import android.graphics.RectF;

import drawing.GraphicsTarget;

/**
 * Lends a bitmap to its users, who hand it back when done.
 */
public abstract class BitmapSource {

    public abstract Bitmap getBitmap();

    public abstract void releaseBitmap(Bitmap bitmap);

    public int getWidth() {
        Bitmap bitmap = getBitmap();
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        Bitmap bitmap = getBitmap();
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    /**
     * Borrows the bitmap only to release it; a null bitmap needs no release.
     */
    public void recycle() {
        Bitmap bitmap = getBitmap();
        if (bitmap != null) {
            releaseBitmap(bitmap);
        }
    }

    /**
     * Draws the whole bitmap into the rectangle at x,y of size w,h.
     */
    public void drawTile(GraphicsTarget target, int x, int y, int w, int h) {
        // A null bitmap draws nothing; otherwise the full bitmap is scaled to the target rectangle
        // and released after drawing.
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            return;
        }
        target.drawBitmap(new BitmapWrapper(bitmap), new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(x, y, x + w, y + h));
        releaseBitmap(bitmap);
    }
}
