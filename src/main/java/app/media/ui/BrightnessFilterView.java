/*
 * Binds a BrightnessFilter model to a ColorBrightnessView. setup inflates the brightness layout
 * into the given container, and both setup and setModel push the filter's value and the filter
 * itself into the view.
 */
package app.media.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Objects;

import app.editor.filter.ColorChooserHost;
import app.editor.filter.ColorControl;
import app.editor.filter.ControlModel;
import filters.BrightnessFilter;

import sweet.beauty.camera.R;
import sweet.beauty.ui.utils.ColorBrightnessView;

public class BrightnessFilterView implements ColorControl {
    public ColorBrightnessView brightnessView;
    public BrightnessFilter filter;

    @Override // app.editor.filter.ColorControl
    public void updateControl() {
        // Fails with NullPointerException here if no model has been assigned yet.
        Objects.requireNonNull(this.filter);
        this.brightnessView.setBrightness(this.filter.getValue());
    }

    @Override // app.editor.filter.ColorControl
    public void setup(ViewGroup viewGroup, ControlModel controlModel, ColorChooserHost modelHolder) {
        viewGroup.removeAllViews();
        Context context = viewGroup.getContext();
        this.filter = (BrightnessFilter) controlModel;
        // With attachToRoot true, inflate returns viewGroup itself, so this cast requires the
        // container to be a LinearLayout.
        LinearLayout layout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.gs_filtershow_brightness, viewGroup, true);
        this.brightnessView = (ColorBrightnessView) layout.findViewById(R.id.brightnessView);
        updateControl();
        this.brightnessView.setParameter(this.filter);
    }

    @Override // app.editor.filter.ColorControl
    public void setModel(ControlModel controlModel) {
        this.filter = (BrightnessFilter) controlModel;
        // A model can arrive before setup; then only the field is stored, and setup later pushes
        // it to the view.
        if (this.brightnessView != null) {
            updateControl();
            this.brightnessView.setParameter(this.filter);
        }
    }
}
