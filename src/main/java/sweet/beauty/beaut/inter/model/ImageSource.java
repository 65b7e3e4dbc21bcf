/*
 * Per-prefix factory of media objects: subclasses build a Clock for a path, and pathForUri returns
 * null unless a subclass maps uris.
 */
package sweet.beauty.beaut.inter.model;

import android.net.Uri;

import app.editor.filter.DataManager;

/**
 * Makes media objects for the paths that start with its prefix.
 */
public abstract class ImageSource {
    public final String prefix;

    public ImageSource(String prefix) {
        this.prefix = prefix;
    }

    public abstract Clock createImage(DataManager path);

    // The path of a uri's media object, or null when this source has none.
    public DataManager pathForUri(Uri uri, String type) {
        return null;
    }
}
