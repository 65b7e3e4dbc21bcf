/*
 * Shared interpolator instances, plus a scale curve for border animations that maps progress 0 to
 * 1 onto a dip and rise of scale.
 */
package app.gallery;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class InterpolatorUtils {

    public static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
    public static final Interpolator accelerateInterpolator = new AccelerateInterpolator();
    public static final Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

    // Shrinks from 1.0 to 0.8 over the first half, then grows from 0.8 back to 1.0 over the second half
    public static float getBorderScale(float interpolatorEnum) {
        // Traced values: 0.25 gives 1 - 0.75*0.2 = 0.85, 0.5 gives 0.8, 0.75 gives 0.25*0.2 + 0.8
        // = 0.85, and 1 gives 1.0.
        return interpolatorEnum <= 0.5f ? 1 - ((DecelerateInterpolator) decelerateInterpolator)
                .getInterpolation(interpolatorEnum * 2) * 0.2f : ((AccelerateInterpolator) accelerateInterpolator)
                .getInterpolation((interpolatorEnum - 0.5f) * 2) * 0.2f + 0.8f;
    }
}
