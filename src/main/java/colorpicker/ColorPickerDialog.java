/*
 * Builds a dialog that stacks the saturation-value, hue, opacity and compare views vertically. It
 * wires them into a full mesh: each view listens to the three others and to the caller's listener,
 * so a change in one view reaches the rest and the caller.
 */
package colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

import picker.ColorListener;
import picker.ColorPickerView;
import sweet.beauty.activity.listener.utility.ColorSVRectView;
import sweet.beauty.beaut.check.fragment.ColorCompareView;
import sweet.beauty.name.ColorHueView;
import sweet.beauty.name.log.custom.ColorOpacityView;

/**
 * The full HSV picker. Each view follows the others, and every change goes to the given listener.
 */
public class ColorPickerDialog extends Dialog {
    public ColorHueView hueView;
    public ColorSVRectView saturationView;
    public ColorOpacityView opacityView;
    public ColorCompareView compareView;

    public ColorPickerDialog(Context context, ColorListener listener) {
        super(context);
        hueView = new ColorHueView(context, null);
        saturationView = new ColorSVRectView(context, null);
        opacityView = new ColorOpacityView(context, null);
        compareView = new ColorCompareView(context, null);
        ColorPickerView[] views = {saturationView, hueView, opacityView, compareView};
        // Heights pair with views by index, so both arrays must keep the same length and order.
        // The values are raw pixels, not dp.
        int[] heights = {240, 48, 48, 64};
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < views.length; i++) {
            layout.addView(views[i], new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heights[i]));
            for (int j = 0; j < views.length; j++) {
                // Skipping i equal to j keeps each view off its own listener list.
                if (i != j) {
                    views[i].addListener(views[j]);
                }
            }
            // The caller's listener is added once per view, after that view's peers.
            views[i].addListener(listener);
        }
        setContentView(layout);
    }
}
