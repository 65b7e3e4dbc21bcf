/*
 * Keeps an inner rectangle inside outer bounds under a rotation about the bounds' center. The
 * inner corners are turned by the negative angle and checked against the bounds. If any corner
 * falls outside, the corners are fitted to the bounds and turned forward again, and their bounding
 * box becomes the new inner rectangle.
 */
package app.camera.ui2;

import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.Arrays;

import imaging.GeometryUtils;

public class RotatedRect {
    public float rotation;

    public RectF bounds;

    public RectF rotatedBounds;

    /**
     * Stores the inner rectangle's corners as four x, y pairs in eight floats.
     */
    public float[] corners;

    public RotatedRect(float rotation, RectF bounds, RectF setBounds) {
        this.rotation = rotation;
        // Both rectangles are copied, so later changes to the arguments do not affect this object.
        this.bounds = new RectF(bounds);
        this.rotatedBounds = new RectF(setBounds);
        this.corners = GeometryUtils.cornersOf(this.rotatedBounds);
        this.rotateCorners();
        if (!this.areCornersInside()) {
            this.updateRotatedBounds();
        }
    }

    /**
     * Returns a copy, so callers cannot change the stored rectangle.
     */
    public RectF getRotatedBounds() {
        return new RectF(this.rotatedBounds);
    }

    public final Matrix inverseRotationMatrix() {
        Matrix matrix = new Matrix();
        matrix.setRotate(-this.rotation, this.bounds.centerX(), this.bounds.centerY());
        return matrix;
    }

    public final Matrix rotationMatrix() {
        Matrix matrix = new Matrix();
        matrix.setRotate(this.rotation, this.bounds.centerX(), this.bounds.centerY());
        return matrix;
    }

    public final boolean areCornersInside() {
        for(int i = 0; i < 8; i += 2) {
            if (!GeometryUtils.containsPoint(this.bounds, this.corners[i], this.corners[i + 1])) {
                return false;
            }
        }

        return true;
    }

    // Fits the corners into the bounds and takes the bounding box of them rotated back.
    public final void updateRotatedBounds() {
        GeometryUtils.fillCorners(this.bounds, this.corners);
        Matrix m = this.rotationMatrix();
        float[] c = Arrays.copyOf(this.corners, 8);
        m.mapPoints(c);
        // Starts from an inverted infinite box, so the first point sets all four edges.
        RectF r = new RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);

        for(int i = 1; i < c.length; i += 2) {
            float x = c[i - 1];
            float y = c[i];
            r.left = x < r.left ? x : r.left;
            r.top = y < r.top ? y : r.top;
            r.right = x <= r.right ? r.right : x;
            r.bottom = y <= r.bottom ? r.bottom : y;
        }

        r.sort();
        this.rotatedBounds = r;
    }

    /**
     * Example with rotation 180 about center (50, 50): corner (10, 20) maps to (90, 80), which
     * lies inside bounds running from 0 to 100 on both axes.
     */
    public final void rotateCorners() {
        Matrix m = this.inverseRotationMatrix();
        m.mapPoints(this.corners);
    }
}
