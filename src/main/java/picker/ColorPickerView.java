/*
 * Base for HSV picker views. A touch becomes fractions of the view, the subclass's pick writes its
 * part of hsv, the view redraws, and each listener gets a copy.
 */
package picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * One view of the HSV picker. A touch changes the part of the colour this view picks and tells
 * the listeners; setColor only shows the colour.
 */
public abstract class ColorPickerView extends View implements ColorListener {
    public float[] hsv = {0.0f, 1.0f, 1.0f, 1.0f};
    public ArrayList<ColorListener> listeners = new ArrayList<>();
    public Paint paint = new Paint();

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Sets the picked part of hsv from a touch at the given fractions (0..1) of the view.
    public abstract void pick(float fx, float fy);

    public int getColor() {
        // Alpha 1.0 gives 255, and 0.5 gives 127 because the cast truncates 127.5.
        return Color.HSVToColor((int) (hsv[3] * 255), hsv);
    }

    @Override
    public void addListener(ColorListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setColor(float[] hsv) {
        // The source needs at least four slots; copying keeps the caller's array apart from this
        // view's.
        System.arraycopy(hsv, 0, this.hsv, 0, 4);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // max(1, width) avoids a zero divisor before layout; on a 300-wide view, x 150 gives 0.5
        // and x -10 clamps to 0.
        float fx = Math.max(0.0f, Math.min(1.0f, event.getX() / Math.max(1, getWidth())));
        float fy = Math.max(0.0f, Math.min(1.0f, event.getY() / Math.max(1, getHeight())));
        pick(fx, fy);
        invalidate();
        for (ColorListener listener : listeners) {
            // Each listener gets its own clone, so none can change this view's array.
            listener.setColor(hsv.clone());
        }
        // Consuming the down event keeps move events coming, so a drag keeps picking.
        return true;
    }

    // Fills the view in bands of colours and marks the position at fraction fx.
    public void drawBands(Canvas canvas, int[] colors, float fx) {
        // A 200-wide view with two colours gets 100-wide bands; the marker is 4 pixels wide,
        // centred at fx * width.
        float w = getWidth() / (float) colors.length;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(i * w, 0, (i + 1) * w, getHeight(), paint);
        }
        paint.setColor(Color.WHITE);
        canvas.drawRect(fx * getWidth() - 2, 0, fx * getWidth() + 2, getHeight(), paint);
    }
}
