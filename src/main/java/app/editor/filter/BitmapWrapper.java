/*
 * Wraps an existing Bitmap as a BitmapSource. The constructor asserts that it is non-null and not
 * recycled, getBitmap returns that same instance, and releaseBitmap does nothing.
 */
package app.editor.filter;

import android.graphics.Bitmap;

import util.IoUtils;

public class BitmapWrapper extends BitmapSource {
    public Bitmap bitmap;

    public BitmapWrapper (Bitmap src) {
        IoUtils.assertTrue(src != null && !src.isRecycled());
        bitmap = src;
    }

    /**
     * Get bitmap.
     */
    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Release bitmap. (Do nothing)
     */
    @Override
    public void releaseBitmap(Bitmap bitmap) {

    }
}
