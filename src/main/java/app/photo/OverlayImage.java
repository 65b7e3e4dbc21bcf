/*
 * Rasterizes a drawable once, at its intrinsic size, into an ARGB bitmap, then draws that bitmap
 * scaled into any destination rectangle. All the draw entry points end in draw and differ only in
 * how they pick the size.
 */
package app.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.editor.filter.BitmapWrapper;
import app.editor.filter.ItemPainter;
import drawing.GraphicsTarget;

/**
 * A drawable resource rendered once into a bitmap and drawn on a GraphicsTarget.
 */
public class OverlayImage implements ItemPainter {
    public final Drawable drawable;
    public final BitmapWrapper image;

    public OverlayImage(Context context, int drawableId) {
        drawable = ContextCompat.getDrawable(context, drawableId);
        // A drawable without an intrinsic size reports -1, and clamping to 1 keeps createBitmap
        // from getting zero or negative sizes.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        image = new BitmapWrapper(bitmap);
    }

    @Override
    public int getWidth() {
        return image.bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return image.bitmap.getHeight();
    }

    public void draw(GraphicsTarget target, int x, int y, int width, int height) {
        // Maps the whole bitmap onto the target rectangle, so a size other than the bitmap's
        // scales its pixels.
        target.drawBitmap(image, new RectF(0, 0, getWidth(), getHeight()), new RectF(x, y, x + width, y + height));
    }

    public void drawAt(GraphicsTarget target, int x, int y, int width, int height) {
        draw(target, x, y, width, height);
    }

    @Override
    public void drawItem(GraphicsTarget target, int x, int y, int width, int height) {
        draw(target, x, y, width, height);
    }

    @Override
    public void drawAt(GraphicsTarget target, int x, int y) {
        // Draws at the bitmap's own size, one to one.
        draw(target, x, y, getWidth(), getHeight());
    }
}
