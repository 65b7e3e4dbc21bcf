/*
 * A base View for decorations that stores a touch-up listener and provides hooks for the matrix,
 * the data, hit testing, selection and change notification. Here those hooks do nothing or return
 * fixed values: null, -2 or false.
 */
package app.sticker.eraser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import model.StickerData;
import model.TransformMatrix;

public class DecorateView extends View {

    public OnTouchUpListener touchUpListener;

    public DecorateView(Context context) {
        super(context);
    }

    public void setMatrix(TransformMatrix matrix) {

    }

    public StickerData getData() {
        return null;
    }

    public float getHitDistance(float x, float y) {
        return -2;
    }

    public boolean isTouchInside(float x, float y) {
        return false;
    }

    public void setOnDecorateViewTouchUp(OnTouchUpListener listener) {
        touchUpListener = listener;
    }

    public void onDecorateChanged() {

    }

    public void setDecorateViewSelected(boolean selected) {

    }

    /**
     * Removes the given view from its parent ViewGroup and then calls the change hook. If the view
     * has no parent, nothing happens. The context argument is not read.
     */
    public void removeFromParent(Context context, View view) {
        ViewGroup parent = (ViewGroup) view.getParent();

        if (parent != null) {
            parent.removeView(view);
            onDecorateChanged();
        }
    }


    public interface OnTouchUpListener {

    }
}
