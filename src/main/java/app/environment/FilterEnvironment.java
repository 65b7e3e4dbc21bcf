/*
 * Carries a render's quality, scale, bitmap cache and cancel flag. applyRepresentation finds the
 * ImageFilter registered for the representation's class, loads the representation into it and runs
 * it at scaleFactor and quality.
 */
package app.environment;

import android.graphics.Bitmap;

import app.editor.filter.FilterRegistry;
import representation.FilterRepresentation;
import sweet.beauty.activity.tools.ImageFilter;

/**
 * Where a render runs: its quality, scale and bitmap cache, and whether it was cancelled.
 */
public class FilterEnvironment {
    public static final int QUALITY_PREVIEW = 0;
    public static final int QUALITY_FINAL = 1;

    public BitmapCache bitmapCache = new BitmapCache();
    public int quality;
    public float scaleFactor = 1.0f;
    /**
     * volatile, so a cancel set on one thread is seen by the render thread.
     */
    public volatile boolean canceled;

    public FilterEnvironment(int quality) {
        this.quality = quality;
    }

    public boolean isCanceled() {
        return canceled;
    }

    // Renders one representation with its registered filter; unknown filters leave the bitmap.
    public Bitmap applyRepresentation(FilterRepresentation representation, Bitmap bitmap) {
        ImageFilter filter = FilterRegistry.getFilter(representation.filterClass);
        if (filter == null || bitmap == null) {
            return bitmap;
        }
        // Filters come from a shared registry, so the lock keeps another render from loading its
        // representation between this one's load and its apply.
        synchronized (filter) {
            filter.useRepresentation(representation);
            return filter.apply(bitmap, scaleFactor, quality);
        }
    }
}
