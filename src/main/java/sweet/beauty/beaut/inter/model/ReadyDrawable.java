/*
 * Paints a bitmap that another thread may fill in later, drawing nothing and reporting a 1 by 1
 * size until the bitmap is set and not recycled.
 */
package sweet.beauty.beaut.inter.model;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.editor.filter.BitmapWrapper;
import app.editor.filter.ItemPainter;
import drawing.GraphicsTarget;

/**
 * A slot image that is ready once its bitmap has arrived; until then it draws nothing.
 */
public class ReadyDrawable implements ItemPainter {
    public volatile Bitmap bitmap;

    public boolean isReady() {
        // The volatile field is read once, so both checks see the same bitmap.
        Bitmap b = bitmap;
        return b != null && !b.isRecycled();
    }

    @Override
    public int getWidth() {
        return isReady() ? bitmap.getWidth() : 1;
    }

    @Override
    public int getHeight() {
        return isReady() ? bitmap.getHeight() : 1;
    }

    @Override
    public void drawAt(GraphicsTarget target, int x, int y) {
        drawItem(target, x, y, getWidth(), getHeight());
    }

    @Override
    public void drawItem(GraphicsTarget target, int x, int y, int w, int h) {
        if (isReady()) {
            // The whole bitmap is scaled into the w by h box: a 200x100 bitmap drawn with w 50 and
            // h 50 is squeezed to 50x50.
            target.drawBitmap(new BitmapWrapper(bitmap), new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(x, y, x + w, y + h));
        }
    }
}
