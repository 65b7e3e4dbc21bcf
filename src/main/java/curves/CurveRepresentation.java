/*
 * Keeps four curve splines for the curves editor and links the representation to its filter class
 * and editor id. Each slot starts as its own copy of one two-point template. Equality and copying
 * walk the four slots in order, and copying builds a new spline for each slot.
 */
package curves;

import app.filter.ui.CurvesFilter;
import app.media.ui.CurveSpline;
import representation.FilterRepresentation;
import sweet.beauty.camera.R;

/**
 * The curves of the curves filter: spline 0 for all channels, then red, green and blue.
 */
public class CurveRepresentation extends FilterRepresentation {
    public CurveSpline[] splines = new CurveSpline[4];

    public CurveRepresentation() {
        super("Curves");
        filterClass = CurvesFilter.class;
        editorId = R.id.imageCurves;
        CurveSpline spline = new CurveSpline();
        // The template runs from (0, 1) to (1, 0). Every slot gets a separate copy, so editing one
        // channel leaves the others alone.
        spline.addPoint(0.0f, 1.0f);
        spline.addPoint(1.0f, 0.0f);
        for (int i = 0; i < splines.length; i++) {
            splines[i] = new CurveSpline(spline);
        }
    }

    @Override
    public boolean isAdjustable() {
        return true;
    }

    @Override
    public boolean isSameAs(FilterRepresentation representation) {
        if (!super.isSameAs(representation) || !(representation instanceof CurveRepresentation)) {
            return false;
        }
        for (int i = 0; i < splines.length; i++) {
            CurveSpline other = ((CurveRepresentation) representation).splines[i];
            // A null slot matches only a null slot. Otherwise the spline's own isSameAs decides,
            // and it may be handed a null other.
            if (splines[i] == null ? other != null : !splines[i].isSameAs(other)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void copyTo(FilterRepresentation representation) {
        super.copyTo(representation);
        if (representation instanceof CurveRepresentation) {
            copySplines(this, (CurveRepresentation) representation);
        }
    }

    @Override
    public void copyFrom(FilterRepresentation representation) {
        super.copyFrom(representation);
        if (representation instanceof CurveRepresentation) {
            copySplines((CurveRepresentation) representation, this);
        }
    }

    public static void copySplines(CurveRepresentation from, CurveRepresentation to) {
        for (int i = 0; i < from.splines.length; i++) {
            // Each slot gets a fresh spline, so later edits to the source do not reach the target,
            // and null slots stay null. The loop runs over the source length, which is 4 on both
            // sides.
            to.splines[i] = from.splines[i] == null ? null : new CurveSpline(from.splines[i]);
        }
    }

    @Override
    public FilterRepresentation copy() {
        // The new instance starts with template splines, and copyTo then overwrites all four.
        CurveRepresentation representation = new CurveRepresentation();
        copyTo(representation);
        return representation;
    }
}
