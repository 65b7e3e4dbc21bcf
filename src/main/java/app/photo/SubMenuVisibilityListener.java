/*
 * When the logo submenu is hidden, the photo frame's vertical translation is reset to 0; showing
 * it changes nothing here.
 */
package app.photo;

import android.view.View;

import listener.VisibilityListener;

public class SubMenuVisibilityListener implements VisibilityListener {
    public final PhotoViewFragment fragment;

    public SubMenuVisibilityListener(PhotoViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVisibilityChanged(View view, boolean visible) {
        if (!visible) {
            this.fragment.photoFrame.setTranslationY(0.0f);
        }
    }
}
