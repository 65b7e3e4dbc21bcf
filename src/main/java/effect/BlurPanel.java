/*
 * Holds the blur panel's activity and root view and forwards each blur switch to the listener.
 */
package effect;

import android.app.Activity;
import android.view.View;

/**
 * The blur controls; the listener hears blur changes.
 */
public class BlurPanel {
    public final Activity activity;
    public final View rootView;
    public BlurListener listener;

    public interface BlurListener {
        void onBlurChanged(boolean enabled);
    }

    public BlurPanel(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    public void setBlurEnabled(boolean enabled) {
        // With no listener set the change is dropped; nothing is stored here.
        if (this.listener != null) {
            this.listener.onBlurChanged(enabled);
        }
    }
}
