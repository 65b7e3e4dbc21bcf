/*
 * Opacity strip that keeps the picked fraction in hsv[3].
 */
package sweet.beauty.name.log.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import picker.ColorPickerView;

/**
 * Picks the opacity along the width.
 */
public class ColorOpacityView extends ColorPickerView {

    public ColorOpacityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void pick(float fx, float fy) {
        // hsv must hold at least four entries here.
        hsv[3] = fx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] colors = new int[16];
        for (int i = 0; i < colors.length; i++) {
            // Band i gets alpha 255*(i+0.5)/16, from 7 for the first band to 247 for the last,
            // over the current hue.
            colors[i] = Color.HSVToColor((int) (255 * (i + 0.5f) / colors.length), hsv);
        }
        drawBands(canvas, colors, hsv[3]);
    }
}
