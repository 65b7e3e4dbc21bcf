/*
 * A draggable image button. A down records where the finger sits inside the view, and each move
 * places the view under the finger, clamped to bounds. A release after a real move stores the
 * final X and Y in the default shared preferences. A release without movement is passed to
 * ImageView, so a normal click can happen.
 */
package sweet.beauty.space.properties.thread;

import android.content.Context;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A button the user can drag within bounds; where it is let go is kept for the next start.
 */
public class DragButton extends ImageView {
    /**
     * Range for the view's left and top edges: x runs from bounds.left to bounds.right minus the
     * width, e.g. 0..1080 with width 100 gives 0..980; an empty rect pins both at 0.
     */
    public final Rect bounds = new Rect();
    public DragListener listener;
    public float downX;
    public float downY;
    public boolean dragged;

    public interface DragListener {
    }

    public DragButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragButtonListener(DragListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Offset from the view's corner to the finger, so the view does not jump: raw X
                // 300 with getX 250 gives 50, and a later raw X of 400 places the view at 350.
                this.downX = event.getRawX() - getX();
                this.downY = event.getRawY() - getY();
                this.dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = Math.max(this.bounds.left, Math.min(event.getRawX() - this.downX, this.bounds.right - getWidth()));
                float y = Math.max(this.bounds.top, Math.min(event.getRawY() - this.downY, this.bounds.bottom - getHeight()));
                // Once any move shifts the view, this stays true until the next down.
                this.dragged |= x != getX() || y != getY();
                setX(x);
                setY(y);
                break;
            case MotionEvent.ACTION_UP:
                if (!this.dragged) {
                    return super.onTouchEvent(event);
                }
                // apply stores the position without waiting for the disk write.
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                        .putFloat("app_pref_settings_clear_position_x_key", getX())
                        .putFloat("app_pref_settings_clear_position_y_key", getY()).apply();
                break;
        }
        // Down and move events, and a release after a drag, still reach ImageView's handler, but
        // true is always returned so this view keeps getting the gesture.
        super.onTouchEvent(event);
        return true;
    }
}
