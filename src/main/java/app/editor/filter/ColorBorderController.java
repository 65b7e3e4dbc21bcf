/*
 * Builds the border editor's controls inside the owner's view and connects them. The two seek bars
 * get their own listeners. Five color buttons each hold one slot of the owner's color array. Four
 * picker views (hue, saturation/value, opacity, compare) share HSV changes. Picking a button loads
 * its color into the pickers. Editing in any picker writes the new color back to the selected slot
 * and its button. Both paths set parameter 2 of the filter holder and call owner.applyChanges().
 */
package app.editor.filter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Arrays;

import holder.FilterHolder;
import parameter.ColorModel;
import picker.ColorListener;
import sweet.beauty.activity.listener.utility.ColorSVRectView;
import sweet.beauty.beaut.check.fragment.ColorCompareView;
import sweet.beauty.camera.R;
import sweet.beauty.name.ColorHueView;
import sweet.beauty.name.log.custom.ColorOpacityView;

public class ColorBorderController {
    public SeekBar cornerSizeSeekBar;
    public TextView cornerSizeValue;
    public SeekBar borderSizeSeekBar;
    public TextView borderSizeValue;
    /**
     * There must be no more ids than entries in colors, because the loop indexes colors[i] for
     * each id.
     */
    public int buttonIds[] = {R.id.draw_color_button01, R.id.draw_color_button02, R.id.draw_color_button03, R.id.draw_color_button04, R.id.draw_color_button05};
    public Button[] colorButtons;
    public int selectedBorderColor;
    public int unselectedBorderColor;
    /**
     * Starts at 0, matching the first button, which is drawn with the selected stroke during
     * setup.
     */
    public int selectedIndex;
    public FilterHolder filterHolder;
    public ColorBorderEditor owner;

    public ColorHueView hueView;
    public ColorSVRectView svRectView;
    public ColorOpacityView opacityView;
    public ColorCompareView compareView;
    /**
     * Holds the owner's array reference, not a copy, so every edit made here also changes
     * owner.colors.
     */
    public int colors[];

    public ColorBorderController(ColorBorderEditor owner, final Context context, View view) {

        this.owner = owner;
        filterHolder = owner.filterHolder;
        colors = owner.colors;
        // With attachToRoot set to true, inflate returns the root it was given, so the passed view
        // must itself be a LinearLayout for this cast to hold.
        LinearLayout linearLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.gs_filtershow_color_border_ui, (ViewGroup) view, true);

        Resources resources = context.getResources();

        this.cornerSizeSeekBar = (SeekBar) linearLayout.findViewById(R.id.colorBorderCornerSizeSeekBar);
        this.cornerSizeValue = (TextView) linearLayout.findViewById(R.id.colorBorderCornerValue);
        this.borderSizeSeekBar = (SeekBar) linearLayout.findViewById(R.id.colorBorderSizeSeekBar);
        this.borderSizeValue = (TextView) linearLayout.findViewById(R.id.colorBorderSizeValue);

        this.borderSizeSeekBar.setOnSeekBarChangeListener(new BorderSizeListener(this));
        this.cornerSizeSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        initColorPicker(linearLayout, resources);
    }

    /**
     * The picker views are looked up after the button loop. The button click handlers read them
     * only when clicked, by which time the fields are set.
     */
    public final void initColorPicker(LinearLayout linearLayout, Resources resources) {
        //Tool color picker controls
        final LinearLayout controlsView = (LinearLayout) linearLayout.findViewById(R.id.controls);
        final LinearLayout pickerView = (LinearLayout) linearLayout.findViewById(R.id.colorPicker);

        Button colorPickerButton = (Button) linearLayout.findViewById(R.id.draw_color_popupbutton);
        colorPickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between the two panels, so exactly one of the controls panel and the
                // picker panel is visible after each press.
                boolean isControlsOpened = (controlsView.getVisibility() == View.VISIBLE);
                controlsView.setVisibility((isControlsOpened) ? View.GONE : View.VISIBLE);
                pickerView.setVisibility((isControlsOpened) ? View.VISIBLE : View.GONE);
            }
        });

        unselectedBorderColor = resources.getColor(R.color.color_chooser_unslected_border);
        selectedBorderColor = resources.getColor(R.color.color_chooser_slected_border);

        colorButtons = new Button[buttonIds.length];

        for (int i = 0; i < buttonIds.length; i++) {
            colorButtons[i] = (Button) linearLayout.findViewById(buttonIds[i]);

            // Slots 0 to 2 hold hue, saturation and value. Slot 3 holds alpha as a 0..1 fraction,
            // e.g. 0x80FF0000 gives 128/255 ≈ 0.502.
            float[] hsv = new float[4];
            Color.colorToHSV(colors[i], hsv);
            hsv[3] = ((float) ((colors[i] >> 24) & 0xFF)) / 255;
            // The tag stores the button's current HSV plus alpha. The picker listener later
            // overwrites it in place.
            colorButtons[i].setTag(hsv);

            // mutate() keeps fill and stroke changes on this button from showing up on other
            // buttons that share the same drawable state.
            GradientDrawable drawable = (GradientDrawable) colorButtons[i].getBackground().mutate();
            drawable.setColor(colors[i]);
            drawable.setStroke(3, (i == 0) ? selectedBorderColor : unselectedBorderColor);

            final int index = i;
            colorButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedIndex = index;
                    // Copies the tag so the picker views get their own array instead of the one
                    // stored on the button.
                    float[] hsv = Arrays.copyOf((float[]) colorButtons[selectedIndex].getTag(), 4);

                    updateButtonColors();
                    FilterHolder filterHolder = ColorBorderController.this.filterHolder;
                    if (filterHolder != null) {
                        ((ColorModel) filterHolder.parameters[2]).setColor(colors[selectedIndex]);
                        ColorBorderController.this.owner.applyChanges();
                        hueView.setColor(hsv);
                        svRectView.setColor(hsv);
                        opacityView.setColor(hsv);
                        compareView.setOrigColor(hsv);
                    }
                }
            });
        }

        hueView = (ColorHueView) linearLayout.findViewById(R.id.ColorHueView);
        svRectView = (ColorSVRectView) linearLayout.findViewById(R.id.colorRectView);
        opacityView = (ColorOpacityView) linearLayout.findViewById(R.id.colorOpacityView);
        compareView = (ColorCompareView) linearLayout.findViewById(R.id.btnSelect);

        //convert color to HSV
        float[] hsv = new float[4];
        Color.colorToHSV(colors[0], hsv);
        hsv[3] = ((float) ((colors[0] >> 24) & 0xFF)) / 255;
        compareView.setOrigColor(hsv);

        // Each view registers every other view as a listener, so a change in one of the four
        // updates the remaining three.
        ColorListener[] views = new ColorListener[] {hueView, svRectView, opacityView, compareView};


        for (int k=0; k<views.length; k++) {
            views[k].setColor(hsv);

            for (int j=0; j<views.length; j++) {
                if(k != j) views[k].addListener(views[j]);
            }
        }

        // Listener that writes a picked color back. It ignores addListener because nothing listens
        // to it.
        ColorListener listener = new ColorListener() {
            @Override
            public void addListener(ColorListener picker) {

            }

            @Override
            public void setColor(float[] hsv) {
                // Alpha goes back to 0..255 by truncation, e.g. hsv[3] = 0.5 gives 127.
                int mColor = Color.HSVToColor((int) (hsv[3] * 255), hsv);

                Button selectedButton = colorButtons[selectedIndex];
                // Copies into the existing tag array so a later click on this button reloads the
                // edited color.
                System.arraycopy(hsv, 0, (float[]) selectedButton.getTag(), 0, 4);

                colors[selectedIndex] = mColor;

                GradientDrawable drawable = (GradientDrawable) selectedButton.getBackground();
                drawable.setColor(mColor);
                updateButtonColors();

                ColorModel representation = (ColorModel) filterHolder.parameters[2];
                representation.setColor(mColor);
                owner.applyChanges();
            }
        };

        // Added after the views are cross-linked, so each picker change reaches this write-back as
        // well as the other views.
        for (int j=0; j<views.length; j++) {
            views[j].addListener(listener);
        }
    }


    /**
     * Refills every button and gives only selectedIndex the selected stroke color, so a new
     * selection clears the old highlight.
     */
    public void updateButtonColors() {
        for (int i = 0; i < buttonIds.length; i++) {
            GradientDrawable drawable = (GradientDrawable) colorButtons[i].getBackground();
            drawable.setColor(colors[i]);
            drawable.setStroke(3, (selectedIndex == i) ? selectedBorderColor : unselectedBorderColor);
        }
    }
}
