/*
 * Pools mutable bitmaps. getBitmapCopy takes out one of the same size, clears it and draws the
 * source onto it; otherwise it makes a fresh mutable ARGB_8888 copy. cache puts bitmaps back, and
 * both methods lock this object.
 */
package app.environment;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;

import app.pipeline.StepCache;

/**
 * Bitmaps handed back after a render, reused for copies of the same size.
 */
public class BitmapCache {
    public final ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public StepCache pipeline;

    // A mutable ARGB copy of bitmap; the reason tells who asks and is not used for the copy.
    public synchronized Bitmap getBitmapCopy(Bitmap bitmap, int reason) {
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap cached = bitmaps.get(i);
            if (cached.isRecycled()) {
                // Recycled entries are dropped; i-- keeps the next entry from being skipped.
                bitmaps.remove(i--);
            } else if (cached.getWidth() == bitmap.getWidth() && cached.getHeight() == bitmap.getHeight()) {
                bitmaps.remove(i);
                // Clearing first keeps old pixels from showing through the source's transparent
                // parts.
                cached.eraseColor(Color.TRANSPARENT);
                new android.graphics.Canvas(cached).drawBitmap(bitmap, 0, 0, null);
                return cached;
            }
        }
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    // Keeps a bitmap for reuse; null and recycled bitmaps are ignored.
    public synchronized void cache(Bitmap bitmap) {
        // Immutable bitmaps are refused because a Canvas cannot draw on them.
        if (bitmap != null && !bitmap.isRecycled() && bitmap.isMutable() && !bitmaps.contains(bitmap)) {
            bitmaps.add(bitmap);
        }
    }
}
