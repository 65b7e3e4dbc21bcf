/*
 * Holds one process-wide source bitmap, reached through the static instance.
 */
package cache;

import android.graphics.Bitmap;

/**
 * The loaded image that the editor renders from.
 */
public class BitmapProvider {
    public static final BitmapProvider instance = new BitmapProvider();

    /**
     * volatile, so a bitmap set on one thread is seen by readers on other threads. It is null
     * until set.
     */
    public volatile Bitmap sourceBitmap;

    public static BitmapProvider getInstance() {
        return instance;
    }

    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }
}
