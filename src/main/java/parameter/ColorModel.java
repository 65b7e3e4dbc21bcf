/*
 * Holds one current colour for a control next to its swatch list, starting on the first swatch.
 */
package parameter;

import app.editor.filter.ControlModel;

/**
 * A chosen colour and the swatch colours offered for it.
 */
public class ColorModel implements ControlModel {
    public int[] colors;
    public int color;

    public ColorModel(int[] colors) {
        this.colors = colors;
        // colors must be non-empty, since colors[0] is read here.
        this.color = colors[0];
    }

    public void setColor(int color) {
        // Any int is accepted, including one that is not in colors.
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
