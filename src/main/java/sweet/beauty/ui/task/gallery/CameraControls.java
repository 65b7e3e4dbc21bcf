/*
 * RelativeLayout subclass for the camera's control buttons, with only the layout-inflation
 * constructor and no behaviour of its own.
 */
package sweet.beauty.ui.task.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The layout of the camera's control buttons.
 */
public class CameraControls extends RelativeLayout {
    public CameraControls(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
