/*
 * Its methods are empty hooks: apply passes the bitmap through and no default representation
 * exists.
 */
package sweet.beauty.activity.tools;

import android.graphics.Bitmap;

import representation.FilterRepresentation;

/**
 * An editor filter working on bitmaps. It renders the representation last given to
 * useRepresentation.
 */
public class ImageFilter {
    public String mName = "Original";

    // Returns the filtered bitmap, which may be the given one changed in place.
    public Bitmap apply(Bitmap bitmap, float scaleFactor, int quality) {
        // scaleFactor and quality are ignored here.
        return bitmap;
    }

    public FilterRepresentation getDefaultRepresentation() {
        // Null: the base has no default settings.
        return null;
    }

    public void useRepresentation(FilterRepresentation representation) {
    }

    public void freeResources() {
    }
}
