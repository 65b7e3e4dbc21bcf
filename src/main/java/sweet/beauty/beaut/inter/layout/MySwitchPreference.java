/*
 * Styles its row each time the preference is bound: the row gets a minimum height and its view
 * tree is walked recursively. Text views get the setting title size and the main text color, or
 * textColor when useCustomTextColor is true. The first Switch met gets a small width, thumb
 * padding and text appearance, and ends the scan of its group.
 */
package sweet.beauty.beaut.inter.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import sweet.beauty.beaut.inter.model.DisplayUtils;
import sweet.beauty.camera.R;

public class MySwitchPreference extends SwitchPreference {
  public boolean useCustomTextColor = false;
  /**
   * Only read when useCustomTextColor is true; both must be set before the view is bound to take
   * effect.
   */
  public int textColor;

  public MySwitchPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onBindView(View view) {
    super.onBindView(view);
    if (view instanceof ViewGroup) {
      int minHeight = getContext().getResources().getDimensionPixelSize(R.dimen.setting_min_height);
      view.setMinimumHeight(minHeight);
      applyStyleToChildren((ViewGroup) view);
    }
  }

  @SuppressLint("NewApi")
  public final void applyStyleToChildren(ViewGroup group) {
    Resources resources = getContext().getResources();
    for (int i = 0, c = group.getChildCount(); i < c; i++) {
      View child = group.getChildAt(i);
      // Switch is a TextView subclass, so this check must come before the TextView one; the break
      // also leaves later siblings in this group unstyled.
      if (child instanceof Switch) {
        Switch widget = (Switch) child;
        widget.setSwitchMinWidth(DisplayUtils.dpToPx(20));
        widget.setThumbTextPadding(DisplayUtils.dpToPx(5));
        widget.setSwitchTextAppearance(getContext(), R.style.SwitchTextAppearance);
        break;
      }
      if (child instanceof TextView) {
        TextView widget = (TextView) child;
        widget.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.setting_title_font_size));
        widget.setTextColor(ContextCompat.getColor(getContext(), R.color.main_text));
        if (useCustomTextColor) {
          widget.setTextColor(textColor);
        }
      } else if (child instanceof ViewGroup) {
        applyStyleToChildren((ViewGroup) child);
      }
    }
  }
}
