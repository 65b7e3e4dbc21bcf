/*
 * Puts the clear button back at a position saved in default shared preferences, once the preview
 * layout has a size. It first sets the button's bounds to the parent's width and the preview's
 * height. It then reads the x and y keys, using the current coordinates as defaults. Negative
 * values are raised to zero before the button is moved.
 */
package app.editor.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.View;

import sweet.beauty.beaut.inter.model.CameraActivity;
import sweet.beauty.beaut.inter.model.PhotoUi;
import sweet.beauty.space.properties.thread.DragButton;

public class RestoreButtonPositionTask implements Runnable {
    public final PhotoUi host;

    public RestoreButtonPositionTask(PhotoUi host) {
        this.host = host;
    }

    @Override
    public void run() {
        // A width or height of 0 means the layout has no size yet, so the task does nothing.
        if (host.previewLayout.getWidth() != 0 && host.previewLayout.getHeight() != 0) {
            DragButton button = host.clearButton;
            View parent = (View) button.getParent();
            int width = parent.getWidth();
            int height = host.previewLayout.getHeight();
            Rect bounds = button.bounds;
            bounds.set(0, 0, width, height);
            PhotoUi ui = host;
            CameraActivity activity = ui.activity;
            float x = ui.clearButton.getX();
            float y = host.clearButton.getY();
            Context context = activity;
            PointF position = new PointF();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // With the current x as default, a missing key leaves the button where it is on that
            // axis.
            float value = preferences.getFloat("app_pref_settings_clear_position_x_key", x);
            position.x = value;
            value = preferences.getFloat("app_pref_settings_clear_position_y_key", y);
            position.y = value;
            float coordinate = position.x;
            // Negative saved values are raised to 0, e.g. x = -12 becomes 0.
            if (coordinate < 0.0F) {
                position.x = 0.0F;
            }

            coordinate = position.y;
            if (coordinate < 0.0F) {
                position.y = 0.0F;
            }

            DragButton target = host.clearButton;
            target.setX(position.x);
            target = host.clearButton;
            target.setY(position.y);
        }

    }
}
