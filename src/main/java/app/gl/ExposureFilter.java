/*
 * The intensity is copied into blurFilter once, here; writing the intensity field later does not
 * reach blurFilter.intensity. GlPreviewRenderer builds it with 0.
 */
package app.gl;

import android.content.Context;

/**
 * The skin-smoothing stage: its blur filter smooths by intensity.
 */
public class ExposureFilter extends ImageFilterGroup {
    public float intensity;
    public BlurFilter blurFilter;

    public ExposureFilter(Context context, float intensity) {
        super(null);
        this.intensity = intensity;
        addFilter(this.blurFilter = new BlurFilter());
        this.blurFilter.intensity = intensity;
    }
}
