/*
 * Contrast filter that runs the native contrast routine of ImageFilterContrast directly on the
 * bitmap it is given. Its default representation describes the slider the editor shows for it.
 */
package app.editor.filter;

import android.graphics.Bitmap;

import representation.FilterRepresentation;
import app.filters.SimpleImageFilter;
import core.BaseFilter;

import com.android.gallery3d.filtershow.filters.ImageFilterContrast;

import sweet.beauty.camera.R;

public class ContrastFilter extends SimpleImageFilter {
    public ImageFilterContrast mImageFilterContrast;

    public ContrastFilter() {
        mName = "Contrast";
        mImageFilterContrast = new ImageFilterContrast();
    }

    @Override
    public Bitmap apply(Bitmap bitmap, float scaleFactor, int rotation) {
        // With no parameters set, the bitmap is returned untouched.
        if ((getParameters() == null)) {
            return bitmap;
        }
        // Works in place: the same bitmap object is returned, so the caller's pixels change;
        // scaleFactor and rotation play no part.
        mImageFilterContrast.nativeApplyFilter(bitmap, bitmap.getWidth(),
                bitmap.getHeight(), getParameters().value);
        return bitmap;
    }

    @Override
    public FilterRepresentation getDefaultRepresentation() {
        BaseFilter contrastRep = (BaseFilter) super.getDefaultRepresentation();
        contrastRep.name = "Contrast";
        contrastRep.serializationName = "CONTRAST";
        contrastRep.filterClass = ContrastFilter.class;
        contrastRep.textId = R.string.contrast;
        contrastRep.iconResId = R.drawable.gs_ic_contrast;
        // The slider runs from -100 to 100, starts at 0, and its value is shown to the user.
        contrastRep.minimum = -100;
        contrastRep.maximum = 100;
        contrastRep.defaultValue = 0;
        contrastRep.showParameterValue = true;
        return contrastRep;
    }
}
