/*
 * Compares the original and current colours side by side.
 */
package sweet.beauty.beaut.check.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import picker.ColorPickerView;

/**
 * Shows the original colour on the left and the new one on the right. A touch goes back to the
 * original colour.
 */
public class ColorCompareView extends ColorPickerView {
    public float[] origHsv = {0.0f, 1.0f, 1.0f, 1.0f};

    public ColorCompareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrigColor(float[] hsv) {
        System.arraycopy(hsv, 0, origHsv, 0, 4);
        invalidate();
    }

    @Override
    public void pick(float fx, float fy) {
        // The position is ignored: any touch restores the original, which onTouchEvent then sends
        // to the listeners.
        System.arraycopy(origHsv, 0, hsv, 0, 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The two bands split the width, so the 0.5 marker falls on their border.
        drawBands(canvas, new int[]{Color.HSVToColor((int) (origHsv[3] * 255), origHsv), getColor()}, 0.5f);
    }
}
