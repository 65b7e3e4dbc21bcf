/*
 * Runs an image through four GL passes: lookupOne, contrast on that result, then saturation fed
 * two textures, and finally lookupTwo. lookupTwo is set as parentFilter, so its output stands for
 * the group's output. bindFramebuffer fixes this pass order explicitly, and each pass reads the
 * texture produced by the one before.
 */
package app.filter.ui;

import android.content.Context;
import android.graphics.BitmapFactory;

import app.adjust.SaturationFilter;
import app.gl.ContrastFilter;
import app.gl.ImageFilterGroup;
import app.effect.lookup.LookupFilter;

import sweet.beauty.camera.R;

public class SoftEleganceFilter extends ImageFilterGroup {

    public ContrastFilter contrast;
    public SaturationFilter saturation;

    public LookupFilter lookupOne;
    public LookupFilter lookupTwo;

    public SoftEleganceFilter(Context context) {
        super(null);

        contrast = new ContrastFilter(2.0f);
        saturation = new SaturationFilter(0.14f);

        lookupOne = new LookupFilter();
        lookupOne.setBitmap(BitmapFactory.decodeResource(context.getResources(),
        R.drawable.gs_clookup_soft_elegance_1));

        lookupTwo = new LookupFilter();
        lookupTwo.setBitmap(BitmapFactory.decodeResource(context.getResources(),
        R.drawable.gs_clookup_soft_elegance_2));

        addFilter(contrast);
        addFilter(saturation);

        addFilter(lookupOne);
        addFilter(lookupTwo);

        parentFilter = lookupTwo;
    }

    @Override
    public synchronized void bindFramebuffer() {
        // The group's input texture enters at lookupOne.
        lookupOne.setTexture(inputTextureId);
        lookupOne.bindFramebuffer();
        int textureId = lookupOne.getTextureId();
        // Saturation takes two inputs: slot 0 gets the lookupOne result and slot 1 gets the
        // contrast pass applied to that same result.
        saturation.setTextureId(textureId, 0);

        contrast.setTexture(textureId);
        contrast.bindFramebuffer();
        saturation.setTextureId(contrast.getTextureId(), 1);

        saturation.bindFramebuffer();

        // lookupTwo finishes the chain on the saturation output.
        lookupTwo.setTexture(saturation.getTextureId());
        lookupTwo.bindFramebuffer();
    }
}
