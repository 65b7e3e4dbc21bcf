// Stand-in for the gallery native filter library (libjni_filtershow_filters), which is not served:
// the same pixel work in Java.
package com.android.gallery3d.filtershow.filters;

import android.graphics.Bitmap;

public class ImageFilterSaturated {

    /**
     * Moves each pixel away from (factor > 1) or towards (factor < 1) its grey level; 0 gives
     * grey, 1 leaves it unchanged. Alpha is kept.
     */
    public void nativeApplyFilter(Bitmap bitmap, int w, int h, float factor) {
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff;
            int g = (p >> 8) & 0xff;
            int b = p & 0xff;
            float grey = 0.299f * r + 0.587f * g + 0.114f * b;
            r = ImageFilterContrast.clamp(grey + factor * (r - grey));
            g = ImageFilterContrast.clamp(grey + factor * (g - grey));
            b = ImageFilterContrast.clamp(grey + factor * (b - grey));
            pixels[i] = (p & 0xff000000) | (r << 16) | (g << 8) | b;
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
