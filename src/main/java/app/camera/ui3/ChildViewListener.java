/*
 * Watches a view group for new children and gives each added child a touch-up listener that refers
 * back to this watcher; removing a child does nothing.
 */
package app.camera.ui3;

import android.view.View;
import android.view.ViewGroup;

import app.sticker.eraser.DecorateView;
import sweet.beauty.name.log.custom.StickerActivity;

public class ChildViewListener implements ViewGroup.OnHierarchyChangeListener {

    public final StickerActivity activity;

    public ChildViewListener(StickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // Every child added to the watched group must be a DecorateView, or this cast throws
        // ClassCastException.
        DecorateView view = (DecorateView) child;
        view.setOnDecorateViewTouchUp(new DecorateTouchUpListener(this));
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        // do nothing
    }
}
