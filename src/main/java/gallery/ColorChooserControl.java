/*
 * Shows a horizontal row of colour swatches from a ColorModel, plus a button that opens a full
 * colour picker. Either path writes the chosen colour into the model and asks the host to refresh.
 * setup must run before setSelectedColor or the button, since it sets the context, model, host and
 * adapter they use. Picker results arrive through a ColorChooserListener that writes to this
 * control's model and host directly.
 */
package gallery;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Vector;

import adapters.ColorSwatchAdapter;
import colorpicker.ColorPickerDialog;
import parameter.ColorModel;
import app.editor.filter.ColorChooserHost;
import app.editor.filter.ColorControl;
import app.editor.filter.ControlModel;

import sweet.beauty.camera.R;

public class ColorChooserControl implements ColorControl {
    public Context context;
    public ColorChooserHost listener;
    public ColorModel model;
    public Vector<View> swatches = new Vector<>();
    public int layoutRes = R.layout.gs_filtershow_control_color_chooser;
    public View rootView = null;
    public ColorSwatchAdapter adapter = null;

    @Override
    public void setup(ViewGroup viewGroup, ControlModel controlModel, ColorChooserHost colorChooserHost) {
        viewGroup.removeAllViews();
        this.listener = colorChooserHost;
        this.context = viewGroup.getContext();
        this.model = (ColorModel) controlModel;
        // With attachToRoot true, the layout becomes a child of viewGroup and inflate returns
        // viewGroup itself, so rootView is the container.
        this.rootView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.layoutRes, viewGroup, true);
        this.rootView.setVisibility(View.VISIBLE);
        this.swatches.clear();
        int[] colors = this.model.colors;
        this.adapter = new ColorSwatchAdapter(colors);
        this.adapter.clickListener = new ColorSwatchAdapter.OnSwatchClickListener() {
            @Override
            public void onSwatchClick(int color, int index) {
                setSelectedColor(color, index);
            }
        };
        RecyclerView recyclerView = (RecyclerView) this.rootView.findViewById(R.id.rcv_draw_color);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(this.adapter);
        ColorSwatchAdapter colorSwatchAdapter = this.adapter;
        // Moves the highlight to the first swatch, notifying both the old and new positions so the
        // adapter redraws each one.
        int previous = colorSwatchAdapter.selectedIndex;
        colorSwatchAdapter.selectedIndex = 0;
        if (previous >= 0) {
            colorSwatchAdapter.notifyItemChanged(previous);
        }
        int current = colorSwatchAdapter.selectedIndex;
        if (current >= 0) {
            colorSwatchAdapter.notifyItemChanged(current);
        }
        // Applies the first swatch colour to the model, so colors must hold at least one entry.
        setSelectedColor(colors[0], 0);
        this.rootView.findViewById(R.id.draw_color_popupbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColorChooserControl colorChooserControl = ColorChooserControl.this;
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(colorChooserControl.context, new ColorChooserListener(colorChooserControl));
                ColorSwatchAdapter adapter = colorChooserControl.adapter;
                // Seeds the picker with the highlighted swatch, or with the first one when the
                // selected index is negative.
                int selected = adapter.selectedIndex;
                int color;
                if (selected >= 0) {
                    color = adapter.colors[selected];
                } else {
                    color = adapter.colors[0];
                }
                // The fourth slot carries alpha as 0..1 next to hue, saturation and value.
                float[] hsv = new float[4];
                Color.colorToHSV(color, hsv);
                hsv[3] = ((color >> 24) & 0xff) / 255.0f;
                float[] copyOf = Arrays.copyOf(hsv, 4);
                colorPickerDialog.hueView.setColor(copyOf);
                colorPickerDialog.saturationView.setColor(copyOf);
                colorPickerDialog.opacityView.setColor(copyOf);
                colorPickerDialog.compareView.setColor(copyOf);
                // compareView gets its own array as the original colour, separate from the one
                // handed to the other three views.
                colorPickerDialog.compareView.setOrigColor(Arrays.copyOf(hsv, 4));
                colorPickerDialog.show();
            }
        });
    }

    @Override
    public void updateControl() {
    }

    @Override
    public void setModel(ControlModel controlModel) {
        // Only replaces the model. The swatches built in setup still show the previous model's
        // colours until setup runs again.
        this.model = (ColorModel) controlModel;
    }

    /**
     * Round-trips the colour through HSV with its alpha (alpha 0xFF gives 1.0, then 255 again) and
     * stores it in the model. It then moves the highlight to index and asks the host to refresh. A
     * negative index clears the highlight without notifying it.
     */
    public void setSelectedColor(int color, int index) {
        float[] hsv = new float[4];
        Color.colorToHSV(color, hsv);
        hsv[3] = ((color >> 24) & 0xff) / 255.0f;
        this.model.setColor(Color.HSVToColor((int) (hsv[3] * 255.0f), hsv));
        ColorSwatchAdapter colorSwatchAdapter = this.adapter;
        int previous = colorSwatchAdapter.selectedIndex;
        colorSwatchAdapter.selectedIndex = index;
        if (previous >= 0) {
            colorSwatchAdapter.notifyItemChanged(previous);
        }
        int current = colorSwatchAdapter.selectedIndex;
        if (current >= 0) {
            colorSwatchAdapter.notifyItemChanged(current);
        }
        this.listener.refresh();
    }
}
