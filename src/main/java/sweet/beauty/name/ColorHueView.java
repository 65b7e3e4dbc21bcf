/*
 * Hue strip that maps a touch fraction across the width to hsv[0].
 */
package sweet.beauty.name;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import picker.ColorPickerView;

/**
 * Picks the hue along the width.
 */
public class ColorHueView extends ColorPickerView {

    public ColorHueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void pick(float fx, float fy) {
        // 0 to 1 across the width becomes 0 to 360 degrees: 0.25 gives 90.
        hsv[0] = fx * 360.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 36 bands at 10 degree steps with full saturation and value; the marker sits at hue
        // divided by 360.
        int[] colors = new int[36];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.HSVToColor(new float[]{i * 10.0f, 1.0f, 1.0f});
        }
        drawBands(canvas, colors, hsv[0] / 360.0f);
    }
}
