/*
 * A runnable that reports the filter submenu's new visibility to the camera screen's visibility
 * listener.
 */
package app.editor.filter;

import sweet.beauty.beaut.inter.model.PhotoUi;

/**
 * Tells the camera screen that the filter submenu opened or closed, so the bottom controls make
 * room or come back.
 */
public class ToggleRunnable implements Runnable {
    public final PhotoUi ui;
    public final boolean visible;

    public ToggleRunnable(PhotoUi ui, boolean visible) {
        this.ui = ui;
        this.visible = visible;
    }

    @Override
    public void run() {
        // Passes the submenu view itself, so the listener can tell which view changed.
        this.ui.visibilityListener.onVisibilityChanged(this.ui.submenuFilter, this.visible);
    }
}
