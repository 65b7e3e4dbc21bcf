/*
 * Wraps one MediaItem as an entry in a media set's list.
 */
package app.editor.filter;

/**
 * An entry of a media set's item list.
 */
public class MediaRecord {
    public final MediaItem item;

    public MediaRecord(MediaItem item) {
        this.item = item;
    }
}
