/*
 * Passes colours picked in the colour picker dialog to the ColorChooserControl that opened it. The
 * HSV-plus-alpha array becomes an ARGB int in the control's model, then the host refreshes.
 */
package gallery;

import android.graphics.Color;

import picker.ColorListener;

public class ColorChooserListener implements ColorListener {
    public final ColorChooserControl owner;

    public ColorChooserListener(ColorChooserControl colorChooserControl) {
        this.owner = colorChooserControl;
    }

    @Override
    public void addListener(ColorListener colorListener) {
    }

    @Override
    public void setColor(float[] hsv) {
        ColorChooserControl colorChooserControl = this.owner;
        colorChooserControl.model.setColor(Color.HSVToColor((int) (hsv[3] * 255.0f), hsv));
        colorChooserControl.listener.refresh();
    }
}
