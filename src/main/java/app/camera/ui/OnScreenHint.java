/*
 * Shows a hint view in its own window near the bottom centre of the screen. The caller sets view
 * and runs showRunnable, which replaces any view already shown and adds the new one with the
 * prepared layout parameters. hideRunnable or hide removes it. The window takes neither focus nor
 * touches. Both paths lock this instance, so their window changes do not interleave.
 */
package app.camera.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import sweet.beauty.camera.R;

public class OnScreenHint {
    public final Handler handler = new Handler();
    public final WindowManager windowManager;
    public final WindowManager.LayoutParams layoutParams;
    /**
     * Distance in pixels from the bottom edge, read once from hint_y_offset.
     */
    public int yOffset;
    public View shownView;
    public View view;
    
    public OnScreenHint(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        yOffset = context.getResources().getDimensionPixelSize(R.dimen.hint_y_offset);
        
        // initialize the layout params
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = R.style.Animation_OnScreenHint;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        layoutParams.setTitle("OnScreenHint");
    }

    public synchronized void hide() {
        if (shownView == null) return;
        // A view already detached from its window is only forgotten, not removed again.
        if (shownView.getParent() != null) windowManager.removeView(shownView);
        shownView = null;
    }

    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /* Runnable that shows the view. */
    public final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (OnScreenHint.this) {
                // Showing the same view again does nothing, and it also returns when both view and
                // shownView are null.
                if (shownView == view) return;
                hide();
                shownView = view;

                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                layoutParams.x = 0;
                layoutParams.y = yOffset;
                layoutParams.verticalMargin = 0;
                layoutParams.horizontalMargin = 0;
                // hide has cleared shownView, so this catches a new view still attached elsewhere,
                // which addView would refuse.
                if (shownView.getParent() != null) windowManager.removeView(shownView);
                windowManager.addView(shownView, layoutParams);
            }
        }
    };
}
