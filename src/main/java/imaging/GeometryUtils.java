/*
 * Converts a rectangle to its corner array and clamps corner arrays into a rectangle.
 */
package imaging;

import android.graphics.RectF;

/**
 * Rectangle corner helpers; corners are four x,y pairs: top-left, top-right, bottom-right,
 * bottom-left.
 */
public class GeometryUtils {
    public static float[] cornersOf(RectF r) {
        return new float[]{r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom};
    }

    /** Edges count as inside. */
    public static boolean containsPoint(RectF r, float x, float y) {
        return x >= r.left && x <= r.right && y >= r.top && y <= r.bottom;
    }

    /** Moves each corner to the nearest point of bounds. */
    public static void fillCorners(RectF bounds, float[] corners) {
        // Each axis is clamped on its own, which gives the nearest point: (-5, 120) in bounds 0 to
        // 100 both ways becomes (0, 100). An odd last value is left alone.
        for (int i = 0; i + 1 < corners.length; i += 2) {
            corners[i] = Math.min(Math.max(corners[i], bounds.left), bounds.right);
            corners[i + 1] = Math.min(Math.max(corners[i + 1], bounds.top), bounds.bottom);
        }
    }
}
