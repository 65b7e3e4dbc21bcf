package app.editor.filter;

import android.view.View;

import sweet.beauty.activity.reflect.ads.CategorySelected;
import sweet.beauty.beaut.inter.model.FilterShowActivity;

/**
 * Hides the view and resets its scale and alpha.
 */
public class ResetViewRunnable implements Runnable {
    public final CategorySelected target;

    public ResetViewRunnable(FilterShowActivity activity, CategorySelected captureView) {
        target = captureView;
    }

    @Override
    public void run() {
        CategorySelected view = target;
        // Scale and alpha go back to 1 so the next show starts at full size and opacity.
        view.setVisibility(View.INVISIBLE);
        view.setScaleX(1.0F);
        view.setScaleY(1.0F);
        view.setAlpha(1.0F);
    }
}
