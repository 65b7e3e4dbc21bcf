/*
 * Blurs a bitmap in one of two ways: with RenderScript's blur intrinsic, or with a pure-Java stack
 * blur. blurRenderScript writes the result back into the bitmap it is given. blurSoftware works
 * either on a copy or on the input itself, depending on its flag, and returns that bitmap. The
 * software path first runs a horizontal pass into separate red, green and blue arrays. It then
 * runs a vertical pass over those arrays that writes into the pixel buffer, so the two passes must
 * run in that order.
 */
package blur;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class ImageBlur {
    /**
     * The bitmap must have a 4-channel 8-bit layout matching Element.U8_4, and the radius must be
     * one the intrinsic accepts (above 0, at most 25). The blurred pixels overwrite smallBitmap,
     * which is also the return value.
     */
    @TargetApi(18)
    public static Bitmap blurRenderScript(Context context, Bitmap smallBitmap, int radius) throws RSRuntimeException {
        RenderScript rs = null;
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur blur = null;
        try {
            rs = RenderScript.create(context);
            rs.setMessageHandler(new RenderScript.RSMessageHandler());
            input = Allocation.createFromBitmap(rs, smallBitmap, Allocation.MipmapControl.MIPMAP_NONE, 1);
            // The output has the same type as the input, so the final copyTo fits the bitmap
            // exactly.
            output = Allocation.createTyped(rs, input.getType());
            blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setInput(input);
            blur.setRadius(radius);
            blur.forEach(output);
            // Writes back into the caller's bitmap, so its original pixels are replaced.
            output.copyTo(smallBitmap);
        } catch (Throwable th) {
            // Release whatever was created before the failure
            if (rs != null) {
                rs.destroy();
            }
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (blur != null) {
                blur.destroy();
            }
            throw th;
        }
        // On the success path all four objects exist, so they are destroyed without null checks.
        rs.destroy();
        input.destroy();
        output.destroy();
        blur.destroy();
        return smallBitmap;
    }

    /**
     * Stack blur: each output channel is a triangle-weighted average of the 2*radius+1 neighbours,
     * with weights 1..radius+1..1. When disableAA is false, a mutable copy is blurred and the
     * input is untouched. When it is true, the input itself is overwritten and must be mutable for
     * setPixels. Each pixel keeps its own alpha.
     */
    public static Bitmap blurSoftware(Bitmap bitmap, int blurRadius, boolean disableAA) {
        Bitmap sentBitmap;
        if (disableAA) {
            sentBitmap = bitmap;
        } else {
            sentBitmap = bitmap.copy(bitmap.getConfig(), true);
        }
        // The radius check comes after the copy, so with disableAA false a copy is made even when
        // null is returned.
        if (blurRadius < 1) {
            return null;
        }
        int w = sentBitmap.getWidth();
        int h = sentBitmap.getHeight();
        int wh = w * h;
        int[] pix = new int[wh];
        sentBitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        int div = blurRadius + blurRadius + 1;
        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        // Caches clamped neighbour indices. Both passes reuse it, so it is sized to the longer
        // side.
        int[] vmin = new int[Math.max(w, h)];
        // divsum is radius+1 and divsum2 is its square, which equals the sum of all weights. For
        // example, radius 2 gives weights 1,2,3,2,1, summing to 9.
        int divsum = (div + 1) >> 1;
        int divsum2 = divsum * divsum;
        int dvLength = divsum2 * 256;
        // dv turns a weighted sum into an average by dividing by divsum2. The largest sum,
        // 255*divsum2, stays below the table length of 256*divsum2 (radius 2: 2295 < 2304).
        int[] dv = new int[dvLength];
        for (int i = 0; i < dvLength; i++) {
            dv[i] = i / divsum2;
        }
        // Circular buffer of the div RGB values currently in the window; stackpointer marks the
        // centre slot.
        int[][] stack = new int[div][3];
        int r1 = blurRadius + 1;
        // yi is the output pixel index and yw the start of the current row in pix.
        int yi = 0;
        int yw = 0;
        // Horizontal pass
        for (int y = 0; y < h; y++) {
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            // outsum holds the pixels at or left of centre, insum those right of it. Each slide
            // subtracts outsum (every left weight drops by 1) and adds insum (every right weight
            // rises by 1).
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            for (int i = -blurRadius; i <= blurRadius; i++) {
                // Indexes are clamped to the row, so positions past either edge repeat the edge
                // pixel.
                int p = pix[Math.min(wm, Math.max(i, 0)) + yi];
                int[] sir = stack[i + blurRadius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0xff00) >> 8;
                sir[2] = p & 0xff;
                // Weight is radius+1 at the centre, falling by 1 per step outward.
                int rbs = r1 - Math.abs(i);
                rsum = sir[0] * rbs + rsum;
                gsum = sir[1] * rbs + gsum;
                bsum = sir[2] * rbs + bsum;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            int stackpointer = blurRadius;
            for (int x = 0; x < w; x++) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                // Lowers each left weight by one, then drops the oldest window pixel from outsum.
                // Its stack slot is reused for the pixel entering on the right.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                int[] sir = stack[(stackpointer - blurRadius + div) % div];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                if (y == 0) {
                    // Filled only on the first row, because the clamped entering column is the
                    // same for every row.
                    vmin[x] = Math.min(x + blurRadius + 1, wm);
                }
                int p = pix[yw + vmin[x]];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0xff00) >> 8;
                sir[2] = p & 0xff;
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                // Advances the centre. The pixel now at the centre moves from the right group to
                // the left group.
                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer % div];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                yi++;
            }
            yw += w;
        }
        // Vertical pass
        for (int x = 0; x < w; x++) {
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            // yp starts radius rows above the top, and Math.max(0, yp) repeats the top row. yp
            // stops advancing once i reaches hm, so short images repeat the bottom row.
            int yp = -blurRadius * w;
            for (int i = -blurRadius; i <= blurRadius; i++) {
                int index = Math.max(0, yp) + x;
                int[] sir = stack[i + blurRadius];
                sir[0] = r[index];
                sir[1] = g[index];
                sir[2] = b[index];
                int rbs = r1 - Math.abs(i);
                rsum = r[index] * rbs + rsum;
                gsum = g[index] * rbs + gsum;
                bsum = b[index] * rbs + bsum;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
                if (i < hm) {
                    yp += w;
                }
            }
            int stackpointer = blurRadius;
            int index = x;
            for (int y = 0; y < h; y++) {
                // Keeps the original alpha byte and replaces RGB with the averaged vertical sums.
                pix[index] = pix[index] & ~0xffffff | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                int[] sir = stack[(stackpointer - blurRadius + div) % div];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                if (x == 0) {
                    // Stored as a row offset (already times w), so only x needs adding.
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                int p = vmin[y] + x;
                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                index += w;
            }
        }
        sentBitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return sentBitmap;
    }
}
