/*
 * Image filter that takes its GlFilterItem from the representation and runs each pixel through
 * that item's lookup bitmap on the CPU, writing the results back into the same bitmap.
 */
package app.editor.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import filter.GlFilterItem;
import representation.FilterRepresentation;
import sweet.beauty.activity.tools.ImageFilter;

/**
 * Applies a GL filter item's 512x512 lookup table (8x8 tiles of 64x64, blue picks the tile) to a
 * bitmap, mixed with the original by the item's intensity (0 to 100).
 */
public class AdjustFilter extends ImageFilter {
    public GlFilterItem item;

    public AdjustFilter() {
        mName = "Adjust";
    }

    @Override
    public void useRepresentation(FilterRepresentation representation) {
        item = (GlFilterItem) representation;
    }

    @Override
    public Bitmap apply(Bitmap bitmap, float scaleFactor, int quality) {
        // Without an item, a table resource or the app context, the bitmap comes back untouched.
        if (item == null || item.bitmapResource == 0 || AppContext.context == null) {
            return bitmap;
        }
        Bitmap table = BitmapFactory.decodeResource(AppContext.context.getResources(), item.bitmapResource);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i], r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255, tile = b >> 2;
            // For r=200, g=100, b=130 the tile is 32, which is column 0 and row 4, so the pixel
            // read is x=50, y=281.
            int t = table.getPixel((tile % 8) * 64 + (r >> 2), (tile / 8) * 64 + (g >> 2));
            pixels[i] = (c & 0xff000000) | (mix(r, (t >> 16) & 255) << 16) | (mix(g, (t >> 8) & 255) << 8) | mix(b, t & 255);
        }
        // Writes in place, so the bitmap must be mutable.
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private int mix(int from, int to) {
        // Integer arithmetic truncates toward zero: going from 200 to 100 at intensity 50 gives
        // 150; alpha keeps its original value.
        return from + (to - from) * item.intensity / 100;
    }
}
