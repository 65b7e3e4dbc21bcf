/*
 * A MediaSet for tests, backed by plain lists: the constructor makes one item per size under
 * /name, and the overrides page through the item list and index into the sub-set list, which tests
 * fill directly.
 */
package sweet.beauty.beaut.inter.model;

import java.util.ArrayList;

import app.editor.filter.DataManager;
import app.editor.filter.MediaItem;

/** A media set over a list of items (sizes given), with optional sub sets. */
public class ListSet extends MediaSet {
    public final ArrayList<MediaItem> list = new ArrayList<>();
    public final ArrayList<MediaSet> subs = new ArrayList<>();

    public ListSet(String name, long... sizes) {
        // The set path is /name, each item's path is /name/ followed by its index, and each item
        // gets the matching sizes value.
        super(DataManager.fromString("/" + name), nextVersion());
        for (int i = 0; i < sizes.length; i++) {
            list.add(new MediaItem(DataManager.fromString("/" + name + "/" + i), sizes[i]));
        }
    }

    @Override
    public ArrayList<MediaItem> getMediaItems(int start, int count) {
        // Both ends are clamped to the list size and a copy is returned; with 5 items, start 3 and
        // count 10 give items 3 and 4, and start 7 gives an empty list.
        return new ArrayList<>(list.subList(Math.min(start, list.size()), Math.min(start + count, list.size())));
    }

    @Override
    public int getMediaItemCount() {
        return list.size();
    }

    @Override
    public int getSubMediaSetCount() {
        return subs.size();
    }

    @Override
    public MediaSet getSubMediaSet(int i) {
        return subs.get(i);
    }
}
