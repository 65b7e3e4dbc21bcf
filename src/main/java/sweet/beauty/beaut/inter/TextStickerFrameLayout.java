/*
 * Routes touches to one DecorateView child at a time. On a press it asks every child for a hit
 * distance and keeps the child with the largest one. It clears the selection on the others and
 * forwards the event to that child. Later moves and lifts go only to that child until the final
 * lift clears the choice. Every child must be a DecorateView or the casts fail.
 */
package sweet.beauty.beaut.inter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.sticker.eraser.DecorateView;

public class TextStickerFrameLayout extends FrameLayout {
    /**
     * Index of the child holding the current gesture, or -1 when none; the return value of
     * onTouchEvent depends on it.
     */
    public int selectedIndex = -1;
    public DecorateView selectedDecorView = null;

    public TextStickerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The action is masked so pointer events match too.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Starting at -1 means a child must report more than -1 to be chosen, and the
                // strict comparison keeps the earliest child on ties: distances -1, 3, 3 choose
                // index 1.
                float maxDistance = -1.0f;
                int bestIndex = -1;
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                if (getChildCount() > 0) {
                    for (int index = 0; index < getChildCount(); index++) {
                        float distance = ((DecorateView) getChildAt(index)).getHitDistance(x, y);
                        if (distance > maxDistance) {
                            bestIndex = index;
                            maxDistance = distance;
                        }
                    }
                }
                this.selectedIndex = bestIndex;
                if (this.selectedIndex >= 0) {
                    if (getChildCount() > 0) {
                        for (int index = 0; index < getChildCount(); index++) {
                            if (index != this.selectedIndex) {
                                ((DecorateView) getChildAt(index)).setDecorateViewSelected(false);
                            }
                        }
                    }
                    this.selectedDecorView = (DecorateView) getChildAt(this.selectedIndex);
                    this.selectedDecorView.isTouchInside(x, y);
                    this.selectedDecorView.dispatchTouchEvent(motionEvent);
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (this.selectedDecorView != null) {
                    this.selectedDecorView.dispatchTouchEvent(motionEvent);
                }
                // Cleared after forwarding, so the lift itself returns false.
                this.selectedDecorView = null;
                this.selectedIndex = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.selectedDecorView != null) {
                    this.selectedDecorView.dispatchTouchEvent(motionEvent);
                    break;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (this.selectedDecorView != null) {
                    this.selectedDecorView.dispatchTouchEvent(motionEvent);
                    break;
                }
                break;
        }
        // Returning false on a press with no chosen child means this view receives no further
        // events for that gesture.
        if (this.selectedIndex >= 0) {
            return true;
        }
        return false;
    }
}
