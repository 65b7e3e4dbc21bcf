/*
 * ImageView subclass with only the layout-inflation constructor and no behaviour of its own.
 */
package sweet.beauty.space.hight.data;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The camera's shutter button.
 */
public class ShutterButton extends ImageView {
    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
