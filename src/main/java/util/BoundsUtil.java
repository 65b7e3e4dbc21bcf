/*
 * Each method copies the matrix's nine values into a new array and reads from it; X and Y are read
 * directly, while Z is derived from two entries.
 */
package util;

import android.graphics.Matrix;

/**
 * Components of a pan-and-zoom matrix: X and Y are the translation, Z the scale.
 */
public final class BoundsUtil {

    public static float extractX(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MTRANS_X];
    }

    public static float extractY(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MTRANS_Y];
    }

    public static float extractZ(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // Length of the first column, which a rotation leaves unchanged: scaleX 0.6 with skewY 0.8
        // gives 1.0.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }
}
