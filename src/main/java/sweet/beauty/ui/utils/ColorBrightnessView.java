/*
 * A brightness picker bar. onDraw paints sixteen grey bands from dark to light and a red marker at
 * the current brightness. Any touch event maps its X position across the bar onto the parameter's
 * range, stores the result and pushes it into the ParameterInteger.
 */
package sweet.beauty.ui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.editor.filter.ParameterInteger;

/**
 * A dark-to-bright bar; a touch sets the parameter to the value under the finger.
 */
public class ColorBrightnessView extends View {
    public ParameterInteger parameter;
    public int brightness;
    public Paint paint = new Paint();

    public ColorBrightnessView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParameter(ParameterInteger parameter) {
        this.parameter = parameter;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a parameter, touches are not consumed.
        if (parameter == null) {
            return false;
        }
        // Width is floored at 1 so a view not yet laid out does not divide by zero; the clamp
        // keeps drags past either edge at the ends.
        float f = Math.max(0.0f, Math.min(1.0f, event.getX() / Math.max(1, getWidth())));
        // E.g. range 0..100, width 400, touch at x 100: f is 0.25 and the value is 25.
        setBrightness(parameter.minValue + Math.round(f * (parameter.maxValue - parameter.minValue)));
        parameter.setValue(brightness);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int steps = 16;
        float w = getWidth() / (float) steps;
        for (int i = 0; i < steps; i++) {
            // Band i takes the grey at its centre, from 7 for the first band to 247 for the last.
            int grey = (int) (255 * (i + 0.5f) / steps);
            paint.setColor(Color.rgb(grey, grey, grey));
            canvas.drawRect(i * w, 0, (i + 1) * w, getHeight(), paint);
        }
        // The marker needs a non-empty range, which also avoids dividing by zero.
        if (parameter != null && parameter.maxValue > parameter.minValue) {
            float x = getWidth() * (brightness - parameter.minValue) / (float) (parameter.maxValue - parameter.minValue);
            paint.setColor(Color.RED);
            canvas.drawRect(x - 2, 0, x + 2, getHeight(), paint);
        }
    }
}
