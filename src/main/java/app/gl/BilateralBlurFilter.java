/*
 * Sets intensity 1, so the output is the weighted average alone, and replaces the default factor
 * of 4. At a factor of 8, a neighbour 0.125 away in colour gets weight 0.
 */
package app.gl;

import android.content.Context;

/**
 * The edge-keeping blur at full strength; the factor says how fast neighbours of another colour
 * stop counting (higher keeps edges sharper).
 */
public class BilateralBlurFilter extends BlurFilter {
    public Context context;

    public BilateralBlurFilter(Context context, float distanceNormalizationFactor) {
        super();
        this.context = context;
        this.intensity = 1.0f;
        this.distanceNormalizationFactor = distanceNormalizationFactor;
    }
}
