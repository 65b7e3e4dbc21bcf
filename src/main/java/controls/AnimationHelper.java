/*
 * Runs a short scale animation that folds a view toward its top edge and then removes it from
 * layout.
 */
package controls;

import android.view.View;

/**
 * Small view animations of the camera controls.
 */
public class AnimationHelper {
    /**
     * Folds the view up to nothing, then hides it.
     */
    public static void collapse(final View view) {
        // A pivot at the top makes the view shrink upward onto its top edge.
        view.setPivotY(0f);
        view.animate().scaleY(0f).setDuration(200L).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                // The scale is reset after hiding, so the view appears at full size when made
                // visible again.
                view.setScaleY(1f);
            }
        }).start();
    }
}
