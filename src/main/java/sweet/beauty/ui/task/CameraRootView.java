/*
 * A root frame layout that records window insets and watches display changes while attached.
 * fitSystemWindows stores each new inset rectangle and requests a layout. The display listener is
 * registered on attach and removed on detach. On a display change it reads displayChangeListener,
 * which callers set through setDisplayChangeListener.
 */
package sweet.beauty.ui.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

@SuppressLint("NewApi")
public class CameraRootView extends FrameLayout {
    /**
     * Last inset rectangle seen; each new one is compared against it, so equal insets cause no
     * relayout.
     */
    public final Rect insets = new Rect(0, 0, 0, 0);
    /**
     * Zero until the first inset with a positive bottom or right, then fixed.
     */
    public int systemBarSize = 0;
    public interface DisplayChangeListener {
    }

    /**
     * Register and unregister must receive this same instance.
     */
    public DisplayManager.DisplayListener displayListener = new DisplayFlipListener(this);

    public DisplayChangeListener displayChangeListener;

    public CameraRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Remembers the first non-zero bottom (or else right) inset as the system bar size.
    @Override
    public boolean fitSystemWindows(Rect rect) {
        // Example: insets (0,24,0,48) set systemBarSize to 48; a later (0,24,96,0) updates insets
        // but keeps 48, because the size is already non-zero.
        if (!insets.equals(rect)) {
            if (systemBarSize == 0) {
                if (rect.bottom > 0) {
                    systemBarSize = rect.bottom;
                } else if (rect.right > 0) {
                    systemBarSize = rect.right;
                }
            }

            insets.set(rect);
            requestLayout();
        }

        // False lets the insets keep propagating to child views.
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        DisplayManager displayManager = (DisplayManager) getContext()
                .getSystemService(Context.DISPLAY_SERVICE);
        // A null handler delivers callbacks on the calling thread's looper.
        displayManager.registerDisplayListener(displayListener, null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DisplayManager displayManager = (DisplayManager) getContext()
                .getSystemService(Context.DISPLAY_SERVICE);
        // Must be the same instance that was registered on attach.
        displayManager.unregisterDisplayListener(displayListener);
    }

    public void setDisplayChangeListener(DisplayChangeListener listener) {
        displayChangeListener = listener;
    }

}
