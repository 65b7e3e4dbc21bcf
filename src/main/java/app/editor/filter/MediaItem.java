/*
 * A media item whose single path serves as its identity, its key and its data. The super
 * constructor also stamps it with the next version number.
 */
package app.editor.filter;

import sweet.beauty.beaut.inter.model.Clock;

/**
 * One media item. Its id is the path, also reachable as key and data.
 */
public class MediaItem extends Clock {
    public final DataManager key;
    public final DataManager data;
    public long size;

    public MediaItem(DataManager path, long size) {
        // The version comes from nextVersion at construction, so each new item gets a fresh one.
        super(path, nextVersion());
        this.key = path;
        this.data = path;
        this.size = size;
    }

    public long getSize() {
        return size;
    }
}
