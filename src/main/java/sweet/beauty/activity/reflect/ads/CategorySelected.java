/*
 * A plain View with only the inflation constructor, drawing just its background.
 */
package sweet.beauty.activity.reflect.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The marker shown over the selected category of the editor.
 */
public class CategorySelected extends View {
    public CategorySelected(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
