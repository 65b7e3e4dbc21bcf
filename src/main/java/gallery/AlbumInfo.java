/*
 * Groups album data: item ids, items, type ids, a position, timestamp and title. Both id lists
 * start empty; items and title start null.
 */
package gallery;

import java.util.ArrayList;
import java.util.List;

import app.album.AlbumItem;

public class AlbumInfo {
    public List<Long> itemIds;
    public List<AlbumItem> items;
    public int position;
    public long timestamp;
    public String title;
    public List<Integer> typeIds;

    public AlbumInfo() {
        this.itemIds = new ArrayList();
        this.typeIds = new ArrayList();
    }
}
