/*
 * Volatile slots for thumbnail, preview and full-image holders plus a loaded flag.
 */
package gallery;

import app.camera.ui2.BitmapHolder;

public class ImageSlots {
    public volatile BitmapHolder thumbnail = null;
    public volatile BitmapHolder fullImage = null;
    public volatile boolean loaded = false;
    public volatile BitmapHolder preview = null;
}
