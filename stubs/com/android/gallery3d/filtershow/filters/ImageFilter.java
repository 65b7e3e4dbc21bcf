// Stand-in for the gallery native filter library (libjni_filtershow_filters), which is not served:
// the same pixel work in Java.
package com.android.gallery3d.filtershow.filters;

import android.graphics.Bitmap;

public class ImageFilter {

    /**
     * Maps each channel through its 256-entry table; a null table leaves that channel as it is.
     */
    public static void nativeApplyGradientFilter(Bitmap bitmap, int w, int h, int[] red, int[] green, int[] blue) {
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff;
            int g = (p >> 8) & 0xff;
            int b = p & 0xff;
            if (red != null) {
                r = ImageFilterContrast.clamp(red[r]);
            }
            if (green != null) {
                g = ImageFilterContrast.clamp(green[g]);
            }
            if (blue != null) {
                b = ImageFilterContrast.clamp(blue[b]);
            }
            pixels[i] = (p & 0xff000000) | (r << 16) | (g << 8) | b;
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
