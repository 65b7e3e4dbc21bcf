/*
 * A bare holder: one public, unsynchronized bitmap field and no behavior.
 */
package app.gl;

import android.graphics.Bitmap;

/**
 * Holds the bitmap that BitmapFilterApplier filters on the GL thread.
 */
public class RenderThread {
    public Bitmap pendingBitmap;
}
