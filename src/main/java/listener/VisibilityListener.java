/*
 * One callback with the panel view and whether it is now shown.
 */
package listener;

import android.view.View;

/**
 * Told when a panel shows or hides.
 */
public interface VisibilityListener {
    void onVisibilityChanged(View view, boolean visible);
}
