/*
 * Presents several MediaSets as one flat leaf set whose items are the sub-sets' items in array
 * order. It observes every sub-set and invalidates itself when any of them changes. getDataVersion
 * moves its own version to the current clock time whenever a sub-set reports a newer version, and
 * a sync request covers all sub-sets together.
 */
package app.album.window;

import java.util.ArrayList;

import app.editor.filter.ContentListener;
import app.editor.filter.DataManager;
import app.editor.filter.FutureResult;
import app.editor.filter.MediaItem;

import sweet.beauty.beaut.inter.model.Clock;
import sweet.beauty.beaut.inter.model.MediaSet;

public class CombinedAlbumSet extends MediaSet implements ContentListener {
    public String name;
    public final MediaSet[] subSets;

    public CombinedAlbumSet(DataManager dataManager, MediaSet[] sets, String name) {
        super(dataManager, Clock.now());
        this.subSets = sets;
        for (MediaSet mediaSet : sets) {
            mediaSet.observers.put(this, null);
        }
        this.name = name;
    }

    @Override
    public long getDataVersion() {
        boolean contentDirty = false;
        for (MediaSet mediaSet : this.subSets) {
            // Compares against its own last version, so a single jump to Clock.now() covers all
            // newer sub-sets until one of them changes again.
            if (mediaSet.getDataVersion() > this.dataVersion) {
                contentDirty = true;
            }
        }
        if (contentDirty) {
            this.dataVersion = Clock.now();
        }
        return this.dataVersion;
    }

    @Override
    public FutureResult<Integer> requestSync(MediaSet.SyncListener listener) {
        return new MediaSet.SyncFuture(this.subSets, listener);
    }

    @Override
    public void onContentDirty() {
        invalidate();
    }

    @Override
    public ArrayList<MediaItem> getMediaItems(int offset, int limit) {
        ArrayList<MediaItem> result = new ArrayList<>();
        for (MediaSet set : this.subSets) {
            // Whole sets are skipped while offset exceeds their count; e.g. counts 5 and 10 with
            // offset 7 and limit 4: the first set lowers offset to 2, and the second returns its
            // items 2..5.
            int count = set.getMediaCount();
            if (limit < 1) {
                break;
            }
            if (offset < count) {
                int batch = offset + limit <= count ? limit : count - offset;
                ArrayList<MediaItem> items = set.getMediaItems(offset, batch);
                result.addAll(items);
                // Lowered by the number of items actually returned, and offset is reset so each
                // later set starts at its first item.
                limit -= items.size();
                offset = 0;
            } else {
                offset -= count;
            }
        }
        return result;
    }

    @Override
    public int getMediaCount() {
        int total = 0;
        for (MediaSet set : this.subSets) {
            total += set.getMediaCount();
        }
        return total;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public boolean isLeaf() {
        return true;
    }
}
