/*
 * Holds control points in a Vector that addPoint keeps sorted, and compares them exactly.
 * computeDerivatives works on whatever knot array it is given, not on points, and produces the
 * second derivatives used to evaluate the spline.
 */
package app.media.ui;

import java.util.Vector;

import app.geometry.CurvePoint;

/**
 * A natural cubic spline through points kept in x order. The y axis is stored upside down, so
 * (0,1) and (1,0) make the unchanged curve.
 */
public class CurveSpline {
    public Vector<CurvePoint> points = new Vector<>();

    public CurveSpline() {
    }

    /**
     * Deep copy with new CurvePoint objects, so editing either spline leaves the other alone.
     */
    public CurveSpline(CurveSpline spline) {
        for (CurvePoint point : spline.points) {
            points.add(new CurvePoint(point.x, point.y));
        }
    }

    // Inserts the point before the first one with a larger x.
    public int addPoint(float x, float y) {
        int index = 0;
        // An equal x goes after the existing points: with x values 0, 0.5 and 1, adding 0.5
        // returns 2.
        while (index < points.size() && points.get(index).x <= x) {
            index++;
        }
        points.insertElementAt(new CurvePoint(x, y), index);
        return index;
    }

    public boolean isOriginal() {
        // Exact float comparison, so any extra point makes it false even when it lies on the line.
        return points.size() == 2
                && points.get(0).x == 0.0f && points.get(0).y == 1.0f
                && points.get(1).x == 1.0f && points.get(1).y == 0.0f;
    }

    public boolean isSameAs(CurveSpline spline) {
        if (spline == null || spline.points.size() != points.size()) {
            return false;
        }
        for (int i = 0; i < points.size(); i++) {
            if (points.get(i).x != spline.points.get(i).x || points.get(i).y != spline.points.get(i).y) {
                return false;
            }
        }
        return true;
    }

    /**
     * Second derivatives at each knot, with zero at both ends, from the tridiagonal system of the
     * spline's continuity conditions.
     */
    public double[] computeDerivatives(CurvePoint[] knots) {
        int n = knots.length;
        double[] derivatives = new double[n];
        double[] u = new double[n];
        // In the forward sweep, derivatives holds elimination factors until back substitution. x
        // must strictly increase, or a zero divisor gives infinities. Knots (0,1), (0.5,0.5) and
        // (1,0) give slope 0, so every result is 0 and the curve is a straight line.
        for (int i = 1; i < n - 1; i++) {
            double sig = (knots[i].x - knots[i - 1].x) / (double) (knots[i + 1].x - knots[i - 1].x);
            double p = sig * derivatives[i - 1] + 2.0;
            derivatives[i] = (sig - 1.0) / p;
            double slope = (knots[i + 1].y - knots[i].y) / (double) (knots[i + 1].x - knots[i].x)
                    - (knots[i].y - knots[i - 1].y) / (double) (knots[i].x - knots[i - 1].x);
            u[i] = (6.0 * slope / (knots[i + 1].x - knots[i - 1].x) - sig * u[i - 1]) / p;
        }
        if (n > 0) {
            derivatives[n - 1] = 0.0;
        }
        // Back substitution; index 0 keeps 0 because u[0] is never set.
        for (int k = n - 2; k >= 0; k--) {
            derivatives[k] = derivatives[k] * derivatives[k + 1] + u[k];
        }
        return derivatives;
    }
}
