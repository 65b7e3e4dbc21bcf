/*
 * Registry of media sets keyed by path; an item finds its set by sharing that path, and a set
 * added under an existing path replaces the old one.
 */
package sweet.beauty.beaut.inter.model;

import java.util.HashMap;
import java.util.Map;

import app.editor.filter.DataManager;
import app.editor.filter.MediaItem;

/**
 * The media sets known by path.
 */
public class MediaLibrary {
    public final Map<DataManager, MediaSet> sets = new HashMap<>();

    public void add(MediaSet set) {
        sets.put(set.getPath(), set);
    }

    /** The set whose path is the item's path, or null. */
    public MediaSet getMediaSet(MediaItem item) {
        return sets.get(item.getPath());
    }
}
