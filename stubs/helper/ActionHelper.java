// Stand-in for the ad gate (an interstitial shown before an action, and a banner slot) of the
// ad SDK, which this build does not have: no ad is shown, the action runs at once.
package helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import dialog.DialogCloseListener;

public final class ActionHelper {

    /**
     * With no ad to show, the gate counts as closed at once and the listener's action runs.
     */
    public static void runAction(Activity activity, DialogCloseListener listener, boolean force) {
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * No banner can be loaded, so its container is hidden.
     */
    public static void loadBanner(Activity activity, ViewGroup container, int type, boolean force) {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }
}
