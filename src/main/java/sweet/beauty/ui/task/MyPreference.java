/*
 * A preference whose bound view gets a minimum height, plus a uniform font size and color on every
 * TextView inside it. onBindView applies the height and then calls styleTextViews. That method
 * walks the view tree depth-first, styling text views and recursing into nested groups.
 */
package sweet.beauty.ui.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import sweet.beauty.camera.R;

public class MyPreference extends Preference {

    public MyPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public final void styleTextViews(ViewGroup viewGroup) {
        Resources resources = this.getContext().getResources();

        // Views that are neither text views nor groups are left as they are.
        for(int i = 0; i < viewGroup.getChildCount(); ++i) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                // Pixels, which matches the value getDimension returns.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.setting_title_font_size));
                textView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.main_text));
            } else if (child instanceof ViewGroup) {
                this.styleTextViews((ViewGroup) child);
            }
        }

    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        // A view that is not a ViewGroup gets neither the minimum height nor the styling.
        if (view instanceof ViewGroup) {
            view.setMinimumHeight(this.getContext().getResources().getDimensionPixelSize(R.dimen.setting_min_height));
            styleTextViews((ViewGroup) view);
        }

    }
}
