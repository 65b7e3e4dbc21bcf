/*
 * Shows the capture-at-once tip through the menu's message listener, placed from the changed
 * toggle's window position and the root view height.
 */
package app.camera.ui;

import android.view.View;

import listener.FilterRenderer;

import sweet.beauty.camera.R;

public class CaptureAtOnceTipTask implements Runnable {
    public final ScreenLayoutMenu menu;
    public final View anchorView;

    public CaptureAtOnceTipTask(ScreenLayoutMenu menu, View anchorView) {
        this.menu = menu;
        this.anchorView = anchorView;
    }

    @Override
    public void run() {
        View anchor = this.anchorView;
        if (anchor != null) {
            int[] pos = new int[2];
            anchor.getLocationInWindow(pos);
            FilterRenderer listener = this.menu.messageListener;
            // For example, a root height of 1920 with the anchor top at 1500 and an anchor height
            // of 100 gives 1920 - 1500 + 50 = 470.
            int centerY = this.menu.rootView.getHeight() - pos[1] + this.anchorView.getHeight() / 2;
            listener.showMessage(R.string.message_box_multi_capture_at_once, centerY);
        }
    }
}
