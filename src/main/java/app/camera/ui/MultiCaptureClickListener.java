/*
 * Forwards clicks on the multi-capture button to the screen layout menu's toggle.
 */
package app.camera.ui;

import android.view.View;

public final class MultiCaptureClickListener implements View.OnClickListener {
    public final ScreenLayoutMenu menu;

    public MultiCaptureClickListener(ScreenLayoutMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View view) {
        this.menu.toggle();
    }
}
