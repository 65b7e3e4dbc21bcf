/*
 * Clamps float and int values into a closed range.
 */
package app.util;

public class MathUtils {
    public static float clamp(float value, float min, float max) {
        // With min 0 and max 10, 12 gives 10, -3 gives 0 and 5 stays 5.
        return value < min ? min : (value > max ? max : value);
    }

    public static int clamp(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }
}
