/*
 * Visibility listener that, on each change, posts a ToggleRunnable with the owning PhotoUi and the
 * new flag to the main thread 100 ms later.
 */
package app.editor.filter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import listener.VisibilityListener;
import sweet.beauty.beaut.inter.model.PhotoUi;

public final class PreferenceListener implements VisibilityListener {
    public final PhotoUi owner;
    @Override
    public final void onVisibilityChanged(View view, boolean enabled) {
        new Handler(Looper.getMainLooper()).postDelayed(new ToggleRunnable(this.owner, enabled), 100L);
    }
    public PreferenceListener(PhotoUi owner) {
        this.owner = owner;
    }
}
