/*
 * Saturation image filter that changes a bitmap in place through a native routine and returns that
 * same bitmap. Its default representation sets a slider from -100 to 100 with default 0, and the
 * value is shown to the user.
 */
package app.editor.filter;

import android.graphics.Bitmap;

import com.android.gallery3d.filtershow.filters.ImageFilterSaturated;

import app.filters.SimpleImageFilter;
import core.BaseFilter;
import representation.FilterRepresentation;
import sweet.beauty.camera.R;

public class SaturationFilter extends SimpleImageFilter {

    public ImageFilterSaturated nativeFilter;

    public SaturationFilter() {
        mName = "Saturated";
        nativeFilter = new ImageFilterSaturated();
    }

    @Override
    public Bitmap apply(Bitmap bitmap, float times, int nDstBytes) {

        // With no parameters set the bitmap is returned unchanged.
        if (getParameters() != null) {
            ImageFilterSaturated filter = this.nativeFilter;
            float saturation = getParameters().value;
            // The slider value becomes a factor of value / 100 + 1, so -100 gives 0.0, 0 gives 1.0
            // and 100 gives 2.0.
            filter.nativeApplyFilter(
                    bitmap
                    , bitmap.getWidth()
                    , bitmap.getHeight()
                    , saturation / 100.0F + 1.0F);
        }

        return bitmap;
    }

    @Override
    public FilterRepresentation getDefaultRepresentation() {
        BaseFilter filterRep = (BaseFilter) super.getDefaultRepresentation();
        filterRep.name = "Saturated";
        filterRep.serializationName = "SATURATED";
        filterRep.filterClass = SaturationFilter.class;
        filterRep.textId = R.string.saturation;
        filterRep.iconResId = R.drawable.gs_ic_saturation;
        filterRep.minimum = -100;
        filterRep.maximum = 100;
        filterRep.defaultValue = 0;
        filterRep.showParameterValue = true;
        return filterRep;
    }
}
