/*
 * Pastes a coloured silhouette of a bitmap behind its own pixels, changing the bitmap itself
 * rather than returning a new one.
 */
package effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

public class BitmapEffects {
    /**
     * Draws, in place, a shadow of the bitmap's shape in the given colour under its content,
     * offset by dx, dy. The bitmap must be mutable.
     */
    public static void addShadow(Bitmap bitmap, int dx, int dy, int color) {
        // The content is copied first because the next step clears the bitmap it is read from.
        Bitmap content = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Paint shadow = new Paint();
        // SRC_IN keeps each pixel's alpha and replaces its colour, so the shadow has the shape of
        // the content.
        shadow.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(content, dx, dy, shadow);
        // Drawn last, the content covers the shadow wherever they overlap; any shadow shifted past
        // the edges is cut off.
        canvas.drawBitmap(content, 0, 0, null);
        content.recycle();
    }
}
