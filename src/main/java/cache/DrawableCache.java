/*
 * Keeps decoded drawables keyed by integer resource id, next to the resources they come from.
 */
package cache;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

/**
 * Drawables decoded from resources, by resource id.
 */
public class DrawableCache {
    /**
     * SparseArray maps int ids without boxing the keys.
     */
    public SparseArray<Drawable> drawables = new SparseArray<>();
    public Resources resources;
}
