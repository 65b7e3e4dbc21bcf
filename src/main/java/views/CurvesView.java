/*
 * Touches are mapped to 0..1 fractions of the view and edit the first spline of the representation
 * in place, and the editor is asked to refresh only when the finger lifts. Each draw builds a new
 * CurvesFilter from the same representation, so the plotted curve follows the current points.
 */
package views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import app.editor.filter.ColorChooserHost;
import app.filter.ui.CurvesFilter;
import app.geometry.CurvePoint;
import app.media.ui.CurveSpline;
import curves.CurveRepresentation;

/**
 * Shows the combined curve and lets a finger move its points; a touch away from every point adds
 * one.
 */
public class CurvesView extends View {
    public CurveRepresentation representation;
    public ColorChooserHost editor;
    public CurvePoint selected;
    public Paint paint = new Paint();

    public CurvesView(Context context) {
        super(context);
        paint.setStrokeWidth(4.0f);
    }

    public void setFilterDrawRepresentation(CurveRepresentation representation) {
        this.representation = representation;
        invalidate();
    }

    public void setEditor(ColorChooserHost editor) {
        this.editor = editor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no representation or an unlaid-out view, the divisions below would be by zero;
        // returning false leaves the gesture to other handlers.
        if (representation == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        CurveSpline spline = representation.splines[0];
        // Clamped fraction of the view: a touch at x 540 in a 1080-wide view gives 0.5, and one
        // dragged past the right edge gives 1.
        float x = Math.max(0.0f, Math.min(1.0f, event.getX() / getWidth()));
        float y = Math.max(0.0f, Math.min(1.0f, event.getY() / getHeight()));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            selected = null;
            // There is no break, so when several points lie within 0.05 the last one in the list
            // wins.
            for (CurvePoint point : spline.points) {
                if (Math.abs(point.x - x) < 0.05f) {
                    selected = point;
                }
            }
            if (selected == null) {
                // addPoint's return value is used as the index of the new point in points.
                selected = spline.points.get(spline.addPoint(x, y));
            }
        }
        if (selected != null) {
            // A point stays between its neighbours, so the points keep their x order.
            int index = spline.points.indexOf(selected);
            float min = index > 0 ? spline.points.get(index - 1).x : 0.0f;
            float max = index < spline.points.size() - 1 ? spline.points.get(index + 1).x : 1.0f;
            selected.x = Math.max(min, Math.min(max, x));
            selected.y = y;
        }
        // A move only redraws this view; the editor is refreshed once per gesture, on release.
        if (event.getAction() == MotionEvent.ACTION_UP && editor != null) {
            editor.refresh();
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.DKGRAY);
        if (representation == null) {
            return;
        }
        CurvesFilter filter = new CurvesFilter();
        filter.useRepresentation(representation);
        int[] lut = new int[256];
        // Fills the 256-entry table from the representation; each entry is plotted as a height
        // from 0 to 255.
        filter.buildCurveLut(lut, 0);
        paint.setColor(Color.WHITE);
        float w = getWidth() / 255.0f;
        float h = getHeight() / 255.0f;
        // Joins 255 segments; y is measured up from the bottom, so a table value of 255 lands on
        // the top edge.
        for (int i = 1; i < 256; i++) {
            canvas.drawLine((i - 1) * w, getHeight() - lut[i - 1] * h, i * w, getHeight() - lut[i] * h, paint);
        }
        paint.setColor(Color.YELLOW);
        for (CurvePoint point : representation.splines[0].points) {
            canvas.drawCircle(point.x * getWidth(), point.y * getHeight(), 8.0f, paint);
        }
    }
}
