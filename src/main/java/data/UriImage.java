/*
 * Holds an image's context, uri and MIME type, all fixed at construction; the path and the value
 * of nextVersion() go to Clock's constructor.
 */
package data;

import android.net.Uri;

import app.editor.filter.DataManager;
import core.AppContext;
import sweet.beauty.beaut.inter.model.Clock;

/**
 * An image known only by its uri and MIME type.
 */
public class UriImage extends Clock {
    public final AppContext context;
    public final Uri uri;
    public final String mimeType;

    public UriImage(AppContext context, DataManager path, Uri uri, String mimeType) {
        super(path, nextVersion());
        this.context = context;
        this.uri = uri;
        this.mimeType = mimeType;
    }
}
