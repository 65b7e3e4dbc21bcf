/*
 * A tab view that inflates a title and an underbar into itself and recolors both when its selected
 * state changes. The title comes either from a string resource id or from the first styled
 * attribute in XML. Both constructors end in initLayout, which fills titleView and underbarView.
 * The other methods check those fields for null, since they stay unset if inflation yields
 * nothing.
 */
package sweet.beauty.ui.stream.source;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import sweet.beauty.camera.R;

import styleable.TabStyleables;

public class TabButton extends LinearLayout {
    public TextView titleView;
    public View underbarView;

    public TabButton(Context context, int titleId) {
        super(context);
        // Resolves the resource id right away; an invalid id makes getString throw.
        String title = context.getResources().getString(titleId);
        initLayout(context, title);
    }

    public TabButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Stays empty unless the XML supplies attributes; getString can also return null when the
        // attribute is absent.
        String title = "";
        if (attrs != null) {
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, TabStyleables.ATTRS);
            if (styledAttributes != null) {
                // Index 0 is the first entry of TabStyleables.ATTRS; the array is recycled right
                // after this read and must not be used afterwards.
                title = styledAttributes.getString(0);
                styledAttributes.recycle();
            }
        }
        initLayout(context, title);
    }

    public final void initLayout(Context context, String title) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false, so the MATCH_PARENT params passed to addView below are
        // the ones that apply.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.gs_tap_button, this, false);
        if (layout != null) {
            underbarView = layout.findViewById(R.id.tab_underbar);
            titleView = layout.findViewById(R.id.tab_title);
            if (titleView != null) {
                titleView.setText(title);
            }
            addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    public String getTitle() {
        // Returns an empty string when the layout never supplied a title view.
        return titleView != null ? titleView.getText().toString() : "";
    }

    @Override
    public void setMinimumWidth(int minWidth) {
        // The width is passed down so the title text, not only this container, keeps the minimum.
        super.setMinimumWidth(minWidth);
        if (titleView != null) {
            titleView.setMinimumWidth(minWidth);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // When unselected, the text is gray and the underbar turns transparent,
        // so the bar hides without changing the layout.
        int selectedColor = getResources().getColor(R.color.j_violet);
        int defaultColor = getResources().getColor(R.color.j_gray);
        if (selected) {
            if (titleView != null) {
                titleView.setTextColor(selectedColor);
            }
            if (underbarView != null) {
                underbarView.setBackgroundColor(selectedColor);
            }
        } else {
            if (titleView != null) {
                titleView.setTextColor(defaultColor);
            }
            if (underbarView != null) {
                underbarView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }
}
