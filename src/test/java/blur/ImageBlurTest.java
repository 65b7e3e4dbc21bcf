/*
 * Blurs a bitmap whose left half is opaque black and whose right half is half-transparent white.
 * It checks that the outer columns keep their colour, the seam becomes a gradient, alpha survives
 * and the source bitmap is left unchanged.
 */
package blur;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageBlurTest {
    @Test
    public void softwareBlurSoftensAnEdgeAndKeepsAlpha() {
        Bitmap bitmap = Bitmap.createBitmap(8, 3, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 3; y++) {
                bitmap.setPixel(x, y, x < 4 ? Color.BLACK : Color.argb(128, 255, 255, 255));
            }
        }
        Bitmap blurred = ImageBlur.blurSoftware(bitmap, 2, false);
        assertNotSame(bitmap, blurred);
        assertEquals(Color.BLACK, blurred.getPixel(0, 1));
        assertEquals(0xFFFFFF, blurred.getPixel(7, 1) & 0xFFFFFF);
        int edge = Color.red(blurred.getPixel(3, 1));
        assertTrue(edge > 0 && edge < Color.red(blurred.getPixel(4, 1)) && Color.red(blurred.getPixel(4, 1)) < 255);
        // Every row and every channel of the grey seam is equal, so row 0's green matches row 1's
        // red.
        assertEquals(edge, Color.green(blurred.getPixel(3, 0)));
        assertEquals(128, Color.alpha(blurred.getPixel(5, 1)));
        assertEquals(Color.BLACK, bitmap.getPixel(3, 1));
        // A radius of 0 yields null rather than a copy.
        assertNull(ImageBlur.blurSoftware(bitmap, 0, true));
    }
}
