/*
 * Loads the camera_control_on colour and sets it as an SRC_ATOP filter, so transparent pixels stay
 * clear and every opaque pixel takes that colour.
 */
package tint;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import sweet.beauty.camera.R;

/**
 * Paints an enabled camera icon in the "on" colour.
 */
public class TintUtils {
    public static void tint(Context context, ImageView view) {
        view.setColorFilter(context.getResources().getColor(R.color.camera_control_on), PorterDuff.Mode.SRC_ATOP);
    }
}
