/*
 * Acts as a media set that always holds exactly one item, is always loaded, and takes its name
 * from the item's class.
 */
package app.camera.ui2;

import java.util.ArrayList;

import app.editor.filter.DataManager;
import app.editor.filter.MediaItem;

import sweet.beauty.beaut.inter.model.Clock;
import sweet.beauty.beaut.inter.model.MediaSet;

public class SingleItemAlbum extends MediaSet {

    public final MediaItem item;
    public final String title;

    public SingleItemAlbum(DataManager dataMgr, MediaItem item) {
        super(dataMgr, Clock.now());
        this.item = item;
        // Calls getClass on the item, so a null item throws here.
        this.title = "SingleItemAlbum(" + item.getClass().getSimpleName() + ")";
    }

    @Override
    public long getDataVersion() {
        return dataVersion;
    }

    @Override
    public ArrayList<MediaItem> getMediaItems(int start, int count) {
        ArrayList<MediaItem> items = new ArrayList<>();
        // Returns the item only when the range of count items from start covers index 0. For
        // example, start 0 with count 1 gives the item, while start 1 or count 0 gives an empty
        // list.
        if (start <= 0 && start + count > 0) {
            items.add(item);
        }
        return items;
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public int getMediaItemCount() {
        return 1;
    }

    @Override
    public boolean isLoaded() {
        return true;
    }
}
