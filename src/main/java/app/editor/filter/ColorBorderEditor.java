/*
 * Colour border editor whose refresh builds a transparent, rounded frame from its three parameters
 * and stores it in BorderFilter's drawable cache under gs_border_frame. It then lets the base
 * class add the representation to the preset and re-render.
 */
package app.editor.filter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import app.gallery.BorderFilter;
import border.ImageBorderFilter;
import holder.FilterHolder;
import parameter.ColorModel;
import sweet.beauty.camera.R;

/**
 * The colour border editor: five preset colours, changed by its ColorBorderController. Its
 * parameters are the border size, the corner size and the colour; the border is a frame drawable
 * that BorderFilter draws over the image.
 */
public class ColorBorderEditor extends ColorChooserHost {
    public int[] colors = {Color.WHITE, Color.BLACK, Color.RED, Color.GREEN, Color.BLUE};
    public FilterHolder filterHolder = new FilterHolder(new ParameterInteger(0, 8, 0, 100),
            new ParameterInteger(1, 0, 0, 100), new ColorModel(colors));

    public ColorBorderEditor(int id) {
        super(id);
        // Built on the same drawable id that refresh caches under, so the render finds the
        // generated frame.
        representation = new ImageBorderFilter(R.drawable.gs_border_frame);
    }

    public void applyChanges() {
        refresh();
    }

    // Makes the frame from the parameters, then renders it.
    @Override
    public void refresh() {
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.TRANSPARENT);
        // The stroke width is parameter 0's value in pixels, and the colour is the ColorModel's
        // current colour.
        frame.setStroke(((ParameterInteger) filterHolder.parameters[0]).value, ((ColorModel) filterHolder.parameters[2]).color);
        frame.setCornerRadius(((ParameterInteger) filterHolder.parameters[1]).value);
        BorderFilter filter = (BorderFilter) FilterRegistry.getFilter(BorderFilter.class);
        // Stored before super.refresh, so the render that follows already uses the new frame.
        filter.drawableCache.drawables.put(R.drawable.gs_border_frame, frame);
        super.refresh();
    }
}
