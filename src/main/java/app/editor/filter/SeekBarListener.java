/*
 * Forwards seek bar moves to parameter slot 1 of the controller's filter, shows the new value in
 * the corner-size label and refreshes the owner.
 */
package app.editor.filter;

import android.widget.SeekBar;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final ColorBorderController panel;
    public SeekBarListener(ColorBorderController panel) {
        this.panel = panel;
    }
    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        ColorBorderController parent = this.panel;
        ParameterInteger param = (ParameterInteger) parent.filterHolder.parameters[1];
        // Progress starts at 0, so it is offset by the minimum; with minimum 5, progress 10 sets
        // 15.
        param.setValue(param.minValue + progress);
        parent.cornerSizeValue.setText("" + param.value);
        parent.owner.refresh();
    }
    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }
    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
