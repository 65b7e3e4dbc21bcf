package attrs;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sweet.beauty.camera.R;

public class ArrayUtils {
    public static final int[] pivAttributes = {R.attr.piv_enablePanoramaMode, R.attr.piv_invertScrollDirection, R.attr.piv_show_scrollbar};

    /**
     * Zero arguments return the shared empty list; otherwise the list is backed by the argument
     * array itself.
     */
    public static final List asList(Object... items) {
        return items.length > 0 ? Arrays.asList(items) : Collections.emptyList();
    }
}
