/*
 * Preset group that chains a ContrastFilter at level 1.0 into a ToneFilter centred at (0.5, 0.5)
 * with radius 0.46875; the ToneFilter supplies the group's output.
 */
package app.gl;

import android.graphics.PointF;

public class ImageFilterGroupPreset extends ImageFilterGroup {
    public ContrastFilter sharpenFilter;
    public ToneFilter toneFilter;

    public ImageFilterGroupPreset() {
        super(null);
        addFilter(this.sharpenFilter = new ContrastFilter(1.0f));
        addFilter(this.toneFilter = new ToneFilter());
        this.sharpenFilter.setLevel(1.0f);
        this.toneFilter.radius = 0.46875f;
        this.toneFilter.center = new PointF(0.5f, 0.5f);
    }
}
