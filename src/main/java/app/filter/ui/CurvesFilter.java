/*
 * Applies tone curves to a bitmap using four splines: one combined curve and one each for red,
 * green and blue. buildCurveLut samples a spline into a 256-entry table with cubic interpolation
 * between knots and holds the value flat outside the first and last knot. apply runs the combined
 * table on all three channels first, then a second pass with the per-channel tables. Stored y
 * values are inverted (1 − y), which is why the default spline from (0,1) to (1,0) maps 0 to 0 and
 * 255 to 255.
 */
package app.filter.ui;

import android.graphics.Bitmap;

import representation.FilterRepresentation;
import app.geometry.CurvePoint;
import curves.CurveRepresentation;
import app.media.ui.CurveSpline;

import sweet.beauty.activity.tools.ImageFilter;

public class CurvesFilter extends ImageFilter {

    public CurveRepresentation curves;

    public CurvesFilter() {
        mName = "Curves";
        // Each of the four slots gets its own copy of the default two-knot curve, so editing one
        // channel does not change the others.
        curves = new CurveRepresentation();
        CurveSpline defaultCurve = new CurveSpline();
        defaultCurve.addPoint(0.0f, 1.0f);
        defaultCurve.addPoint(1.0f, 0.0f);

        for (int i = 0; i < 4; i++) {
            curves.splines[i] = new CurveSpline(defaultCurve);
        }
    }


    public void buildCurveLut(int[] output, int index) {
        CurveSpline curve = curves.splines[index];
        if (curve == null) {
            return;
        }
        float[] data = new float[256];
        int start = 0;
        int end = 256;

        // The knots are copied into an array for computeDerivatives and for indexed access below.
        CurvePoint[] points = new CurvePoint[curve.points.size()];
        for (int i = 0; i < curve.points.size(); i++) {
            CurvePoint source = curve.points.get(i);
            points[i] = new CurvePoint(source.x, source.y);
        }

        double[] derived = curve.computeDerivatives(points);

        // Knots that do not reach the ends shorten the interpolated span. For example, a first
        // knot at x = 0.25 gives start = 64, and entries 0 to 63 take that knot's value.
        if (points[0].x != 0.0f) {
            start = (int) (points[0].x * 256.0f);
        }
        if (points[points.length - 1].x != 1.0f) {
            end = (int) (points[points.length - 1].x * 256.0f);
        }

        for (int i = 0; i < start; i++) {
            data[i] = 1.0f - points[0].y;
        }

        for (int i = end; i < 256; i++) {
            data[i] = 1.0f - points[points.length - 1].y;
        }

        for (int i = start; i < end; i++) {
            // Dividing by 255 maps entry 255 to x = 1.0.
            double x = i;
            x = x / 255.0f;

            int li = 0;
            // Keeps the last segment that contains x, so a value lying exactly on a shared knot
            // uses the later segment. When no segment matches, li stays 0.
            for (int knot = 0; knot < points.length - 1; knot++) {
                if (x >= points[knot].x && x <= points[knot + 1].x) {
                    li = knot;
                }
            }

            CurvePoint prev = points[li];
            CurvePoint next = points[li + 1];

            if (x <= next.x) {
                // cubic spline interpolation between the two knots
                double h = next.x - prev.x;
                double b = (x - prev.x) / h;
                double a = 1.0 - b;
                // The (b³−b)·M₁ + (a³−a)·M₀ terms scaled by h²/6 treat derived as second
                // derivatives at the two knots. The linear part blends the knot y values.
                double y = ((b * b * b - b) * derived[li + 1] + (a * a * a - a) * derived[li]) * (h * h / 6.0)
                        + (next.y * b + prev.y * a);
                // The result is clamped to [0,1] so overshoot between knots cannot leave the table
                // range.
                y = Math.min(y, 1.0);
                y = Math.max(y, 0.0);
                data[i] = (float) (1.0f - y);
            } else {
                data[i] = 1.0f - next.y;
            }
        }

        for (int i = 0; i < 256; i++) {
            // Scales to 0–255 by truncation; for example, 0.5 becomes 127.
            output[i] = (int) (data[i] * 255.0f);
        }
    }

    @Override
    public Bitmap apply(Bitmap bitmap, float scale, int logoIndex) {
        // the combined curve is applied on its own before the per-channel curves
        if (!curves.splines[0].isOriginal()) {
            // The same combined table goes to red, green and blue.
            int[] rgba = new int[256];
            buildCurveLut(rgba, 0);
            com.android.gallery3d.filtershow.filters.ImageFilter.nativeApplyGradientFilter(bitmap, bitmap.getWidth(),
                    bitmap.getHeight(), rgba, rgba, rgba);
        }
        // A channel whose curve is unchanged stays null here.
        int[] red = null;
        int[] green = null;
        int[] blue = null;

        if (!curves.splines[1].isOriginal()) {
            red = new int[256];
            buildCurveLut(red, 1);
        }
        if (!curves.splines[2].isOriginal()) {
            green = new int[256];
            buildCurveLut(green, 2);
        }
        if (!curves.splines[3].isOriginal()) {
            blue = new int[256];
            buildCurveLut(blue, 3);
        }

        com.android.gallery3d.filtershow.filters.ImageFilter.nativeApplyGradientFilter(bitmap, bitmap.getWidth(),
                bitmap.getHeight(), red, green, blue);
        return bitmap;
    }

    @Override
    public FilterRepresentation getDefaultRepresentation() {
        return new CurveRepresentation();
    }

    @Override
    public void useRepresentation(FilterRepresentation representation) {
        // Replaces the splines wholesale; a representation of any other type fails the cast.
        curves = (CurveRepresentation) representation;
    }
}
