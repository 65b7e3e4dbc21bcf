/*
 * Draws a 16 by 16 grid of saturation and value for the current hue with a white dot at the picked
 * point.
 */
package sweet.beauty.activity.listener.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import picker.ColorPickerView;

/**
 * Picks saturation along the width and value (bright at the top) along the height.
 */
public class ColorSVRectView extends ColorPickerView {

    public ColorSVRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void pick(float fx, float fy) {
        hsv[1] = fx;
        // fy 0 is the top, so the top edge gives value 1.
        hsv[2] = 1.0f - fy;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int steps = 16;
        float w = getWidth() / (float) steps;
        float h = getHeight() / (float) steps;
        for (int i = 0; i < steps; i++) {
            for (int j = 0; j < steps; j++) {
                // Each cell uses its centre: cell 0 has saturation 0.5 / 16, about 0.03, and cell
                // 15 about 0.97.
                paint.setColor(Color.HSVToColor(new float[]{hsv[0], (i + 0.5f) / steps, 1.0f - (j + 0.5f) / steps}));
                canvas.drawRect(i * w, j * h, (i + 1) * w, (j + 1) * h, paint);
            }
        }
        paint.setColor(Color.WHITE);
        // The inverse of pick, so the dot sits where the touch landed.
        canvas.drawCircle(hsv[1] * getWidth(), (1.0f - hsv[2]) * getHeight(), 6.0f, paint);
    }
}
