/*
 * Holds the drawing state and styling for a gradient handle control. The constructor reads
 * dimensions and colors from resources once. Callers set the start, mid and end points and the
 * control arrays as public fields, and the draw helpers render a line with perpendicular end ticks
 * and a radially shaded dot. A NaN selectedIndex means nothing is selected, and then no dot is
 * drawn.
 */
package app.media.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;

import sweet.beauty.camera.R;

public class GradientControl {
    public Rect bounds;
    public int dotSize;
    public int[] grayColors;
    public int lineColor;
    public int lineShadowColor;
    public float maxHeight;
    public float maxWidth;
    public Matrix matrix;
    /**
     * Default only; the constructor overwrites it from a dimension resource.
     */
    public int touchSlop = 80;
    public Paint paint = new Paint();
    public float dashOffset = 0.0f;
    /**
     * Dash pattern of 30 px on and 30 px off, starting at phase 0.
     */
    public DashPathEffect dashEffect = new DashPathEffect(new float[]{30.0f, 30.0f}, 0.0f);
    /**
     * NaN marks no selection; hasNoSelection uses Float.isNaN because NaN never compares equal to
     * itself.
     */
    public float selectedIndex = Float.NaN;
    public float startX = 0.0f;
    public float startY = 0.0f;
    public float midX = 0.0f;
    public float midY = 0.0f;
    public float endX = 0.0f;
    public float endY = 0.0f;
    /**
     * The inner disc blends from the center color to the edge color over 0.3 of the radius. It
     * then jumps to the shadow start color by 0.31 and fades to the shadow end color at the rim.
     */
    public float[] gradientStops = {0.0f, 0.3f, 0.31f, 1.0f};
    public int[] pointColors;
    public float[] controlXs = new float[3];
    public float[] controlYs = new float[3];

    public GradientControl(Context context) {
        Resources res = context.getResources();
        this.maxWidth = 200.0f;
        this.maxHeight = 300.0f;
        this.dotSize = (int) res.getDimension(R.dimen.gradcontrol_dot_size);
        this.touchSlop = (int) res.getDimension(R.dimen.gradcontrol_min_touch_dist);
        int startGray = res.getColor(R.color.gradcontrol_graypoint_center);
        int endGray = res.getColor(R.color.gradcontrol_graypoint_edge);
        int startColor = res.getColor(R.color.gradcontrol_point_center);
        int endColor = res.getColor(R.color.gradcontrol_point_edge);
        int startShadow = res.getColor(R.color.gradcontrol_point_shadow_start);
        int endShadow = res.getColor(R.color.gradcontrol_point_shadow_end);
        // Order matches gradientStops: center, edge, shadow start, shadow end. grayColors shares
        // the two shadow colors and differs only in its inner pair.
        this.pointColors = new int[]{startColor, endColor, startShadow, endShadow};
        this.grayColors = new int[]{startGray, endGray, startShadow, endShadow};
        this.lineColor = res.getColor(R.color.gradcontrol_line_color);
        this.lineShadowColor = res.getColor(R.color.gradcontrol_line_shadow);
    }

    public final boolean isMidpointOutside(float x1, float y1, float x2, float y2) {
        // bounds must be set before this is called. The midpoint is truncated to int before the
        // test, e.g. (10,10) and (21,21) give (15.5,15.5), tested as (15,15).
        return !this.bounds.contains((int) ((x1 + x2) / 2.0f), (int) ((y1 + y2) / 2.0f));
    }

    public boolean hasNoSelection() {
        return Float.isNaN(this.selectedIndex);
    }

    /**
     * Draws the segment plus a perpendicular tick through each end. (dy, -dx) is perpendicular to
     * (dx, dy), scaled to length 2048. Example: (0,0) to (0,100) gives dy2 = -2048, so the tick
     * runs from (-2048,0) to (2048,0). Equal endpoints give no direction, so no ticks are drawn.
     */
    public void drawTickedLine(Canvas canvas, Paint paint, float x1, float y1, float x2, float y2) {
        canvas.drawLine(x1, y1, x2, y2, paint);
        float dx = x1 - x2;
        float dy = y1 - y2;
        float tlen = (float) Math.hypot(dx, dy);
        if (tlen == 0) {
            return;
        }
        float scale = 2048.0f / tlen;
        float dx2 = dx * scale;
        float dy2 = dy * scale;
        canvas.drawLine(x1 + dy2, y1 - dx2, x1 - dy2, y1 + dx2, paint);
        canvas.drawLine(x2 + dy2, y2 - dx2, x2 - dy2, y2 + dx2, paint);
    }

    public void drawDot(Canvas canvas, float px, float py) {
        if (hasNoSelection()) {
            return;
        }
        // A fresh Paint and shader are built on each call, centered on (px, py) with radius
        // dotSize, and always use pointColors.
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        RadialGradient radial = new RadialGradient(px, py, this.dotSize, this.pointColors, this.gradientStops, Shader.TileMode.CLAMP);
        p.setShader(radial);
        canvas.drawCircle(px, py, this.dotSize, p);
    }
}
