// Stand-in for the gallery native filter library (libjni_filtershow_filters), which is not served:
// the same pixel work in Java.
package com.android.gallery3d.filtershow.filters;

import android.graphics.Bitmap;

public class ImageFilterContrast {

    /**
     * Contrast around mid grey: value -100..100 scales each channel's distance from 127 by
     * 2^(value/100), so 100 doubles it and -100 halves it. Alpha is kept.
     */
    public void nativeApplyFilter(Bitmap bitmap, int w, int h, float value) {
        float m = (float) Math.pow(2.0, value / 100.0);
        float c = 127.0f - m * 127.0f;
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = clamp(m * ((p >> 16) & 0xff) + c);
            int g = clamp(m * ((p >> 8) & 0xff) + c);
            int b = clamp(m * (p & 0xff) + c);
            pixels[i] = (p & 0xff000000) | (r << 16) | (g << 8) | b;
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    static int clamp(float v) {
        return v < 0 ? 0 : (v > 255 ? 255 : (int) v);
    }
}
