/*
 * Seek bar listener that turns progress into the border size parameter, shows the stored value and
 * re-renders through the panel's owner.
 */
package app.editor.filter;

import android.widget.SeekBar;

/**
 * The border size bar: parameter slot 0, offset by its minValue like the corner bar.
 */
public class BorderSizeListener implements SeekBar.OnSeekBarChangeListener {
    public final ColorBorderController panel;

    public BorderSizeListener(ColorBorderController panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        ColorBorderController parent = this.panel;
        ParameterInteger param = (ParameterInteger) parent.filterHolder.parameters[0];
        // Runs for every change, whether from the user or not; the label shows param.value after
        // setValue, not the raw sum.
        param.setValue(param.minValue + progress);
        parent.borderSizeValue.setText("" + param.value);
        parent.owner.refresh();
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
