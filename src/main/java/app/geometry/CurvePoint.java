/*
 * A mutable x, y pair set by the constructor; nothing here enforces the 0..1 range.
 */
package app.geometry;

/**
 * A knot of a curve, both coordinates in 0..1.
 */
public class CurvePoint {
    public float x;
    public float y;

    public CurvePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
