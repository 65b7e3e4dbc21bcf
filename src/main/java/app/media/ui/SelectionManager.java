/*
 * Tracks which media items of a data source are selected. selectedItems holds either the chosen
 * entries or, when inverted is set, the excluded ones, so select-all clears the set instead of
 * filling it. singleSelect switches the unit from items to subsets, each represented by its item.
 * Through the listener, the first selection reports state 1, select-all reports 3 and reset
 * reports 2. getItemsLimited turns the effective selection into a list, optionally expanding sets
 * into their items, under a size cap.
 */
package app.media.ui;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import app.editor.filter.MediaItem;
import app.editor.filter.MediaRecord;
import sweet.beauty.beaut.inter.model.EditorActivity;
import sweet.beauty.beaut.inter.model.MediaLibrary;
import sweet.beauty.beaut.inter.model.MediaSet;

public class SelectionManager {
    /**
     * When true, toggle calls reset once the effective count drops to zero.
     */
    public boolean autoFinish = true;
    /**
     * Lazy cache for getTotalCount; -1 forces a recount. setDataSource and selectAll clear it.
     */
    public int cachedCount;
    public MediaLibrary mediaLibrary;
    public MediaSet dataSource;
    /**
     * Set by finishOnce and cleared by reset, so each reports to the listener at most once per
     * selection cycle.
     */
    public boolean finished;
    /**
     * When true, an item is effectively selected exactly when it is absent from selectedItems.
     */
    public boolean inverted;
    public SelectionListener listener;
    public Set<MediaItem> selectedItems;
    public boolean singleSelect;

    public interface SelectionListener {
        void onItemChanged(MediaItem mediaItem, boolean selected);

        void onStateChanged(int state);
    }

    public SelectionManager(EditorActivity editorActivity, boolean singleSelect) {
        this.mediaLibrary = editorActivity.getMediaLibrary();
        this.selectedItems = new HashSet();
        this.singleSelect = singleSelect;
        this.cachedCount = -1;
    }

    public void finishOnce() {
        if (this.finished) {
            return;
        }
        this.finished = true;
        if (this.listener != null) {
            this.listener.onStateChanged(1);
        }
    }

    public ArrayList<MediaItem> getItems(boolean expand) {
        return getItemsLimited(expand, Integer.MAX_VALUE);
    }

    /**
     * Returns null as soon as more than maxCount items would be collected. If expand is true, each entry is
     * expanded into its media items recursively.
     */
    public ArrayList<MediaItem> getItemsLimited(boolean expand, int maxCount) {
        ArrayList<MediaItem> arrayList = new ArrayList<>();
        if (this.singleSelect) {
            // Inverted subset mode walks every subset of the data source and keeps those whose
            // item is not excluded. With expand, each kept subset is flattened through
            // collectItems. Without a data source the total is -1 and nothing is visited.
            if (this.inverted) {
                int totalCount = getTotalCount();
                for (int i2 = 0; i2 < totalCount; i2++) {
                    MediaSet subSet = this.dataSource.getSubSet(i2);
                    MediaItem mediaItem = subSet.item;
                    if (!this.selectedItems.contains(mediaItem)) {
                        if (expand) {
                            if (!collectItems(arrayList, subSet, maxCount)) {
                                return null;
                            }
                        } else {
                            arrayList.add(mediaItem);
                            if (arrayList.size() > maxCount) {
                                return null;
                            }
                        }
                    }
                }
            } else {
                // Each selected item is looked up as a MediaSet in the library before expanding.
                // The result follows HashSet order, which is unspecified.
                for (MediaItem mediaItem : this.selectedItems) {
                    if (expand) {
                        if (!collectItems(arrayList, this.mediaLibrary.getMediaSet(mediaItem), maxCount)) {
                            return null;
                        }
                    } else {
                        arrayList.add(mediaItem);
                        if (arrayList.size() > maxCount) {
                            return null;
                        }
                    }
                }
            }
        } else if (this.inverted) {
            int totalCount = getTotalCount();
            int i3 = 0;
            while (i3 < totalCount) {
                // The data source is read in pages of at most 500, e.g. 1200 items are read as
                // 500, 500 and 200.
                int min = Math.min(totalCount - i3, 500);
                ArrayList<MediaRecord> records = this.dataSource.getItems(i3, min);
                i3 += min;
                Iterator<MediaRecord> it = records.iterator();
                while (it.hasNext()) {
                    MediaItem mediaItem = it.next().item;
                    if (!this.selectedItems.contains(mediaItem)) {
                        arrayList.add(mediaItem);
                        if (arrayList.size() > maxCount) {
                            return null;
                        }
                    }
                }
            }
        } else {
            for (MediaItem mediaItem : this.selectedItems) {
                arrayList.add(mediaItem);
                if (arrayList.size() > maxCount) {
                    return null;
                }
            }
        }
        return arrayList;
    }

    public int getSelectedCount() {
        int size = this.selectedItems.size();
        // An inverted count is the total minus the exclusions, e.g. 40 items with 3 excluded give
        // 37.
        return this.inverted ? getTotalCount() - size : size;
    }

    public final int getTotalCount() {
        if (this.dataSource == null) {
            return -1;
        }
        if (this.cachedCount < 0) {
            this.cachedCount = this.singleSelect ? this.dataSource.getSubSetCount() : this.dataSource.getItemCount();
        }
        return this.cachedCount;
    }

    public boolean isEffectivelySelected(MediaItem mediaItem) {
        // XOR flips membership when inverted: present and inverted gives false, absent and
        // inverted gives true.
        return this.selectedItems.contains(mediaItem) ^ this.inverted;
    }

    public void reset() {
        if (!this.finished) {
            return;
        }
        this.finished = false;
        this.inverted = false;
        this.selectedItems.clear();
        if (this.listener != null) {
            this.listener.onStateChanged(2);
        }
    }

    public void selectAll() {
        // An empty exclusion set with inverted on means every item is selected. The count cache is
        // dropped so the next total reflects the current source.
        this.inverted = true;
        this.selectedItems.clear();
        this.cachedCount = -1;
        finishOnce();
        if (this.listener != null) {
            this.listener.onStateChanged(3);
        }
    }

    public void setDataSource(MediaSet mediaSet) {
        this.dataSource = mediaSet;
        this.cachedCount = -1;
    }

    public void toggle(MediaItem mediaItem) {
        if (this.selectedItems.contains(mediaItem)) {
            this.selectedItems.remove(mediaItem);
        } else {
            // Adding to the set is what starts a cycle, so finishOnce reports state 1 before the
            // item is stored.
            finishOnce();
            this.selectedItems.add(mediaItem);
        }
        // When the effective count reaches the total, the selection collapses to the inverted all
        // state. Example: total 5 with 4 selected; toggling the fifth gives 5 == 5 and calls
        // selectAll.
        int selectedCount = getSelectedCount();
        if (selectedCount == getTotalCount()) {
            selectAll();
        }
        if (this.listener != null) {
            // The reported state is read after any selectAll, so it reflects the updated inversion
            // and set.
            this.listener.onItemChanged(mediaItem, this.inverted ^ this.selectedItems.contains(mediaItem));
        }
        // Uses the count taken before any selectAll; reaching zero ends the cycle through reset
        // when autoFinish is on.
        if (selectedCount == 0 && this.autoFinish) {
            reset();
        }
    }

    /**
     * Subsets are collected first, then the set's own items in pages of 50. Returns false before
     * adding a page that would exceed the remaining room maxCount - size. Example: maxCount=100 with 80
     * collected and a 50-record page gives false.
     */
    public static boolean collectItems(ArrayList<MediaItem> arrayList, MediaSet mediaSet, int maxCount) {
        int subSetCount = mediaSet.getSubSetCount();
        for (int i2 = 0; i2 < subSetCount; i2++) {
            if (!collectItems(arrayList, mediaSet.getSubSet(i2), maxCount)) {
                return false;
            }
        }
        int itemCount = mediaSet.getItemCount();
        int i3 = 0;
        while (i3 < itemCount) {
            // The last page takes only the remainder, e.g. 120 items are read as 50, 50 and 20.
            int i4 = i3 + 50;
            ArrayList<MediaRecord> records = mediaSet.getItems(i3, i4 < itemCount ? 50 : itemCount - i3);
            if (records != null && records.size() > maxCount - arrayList.size()) {
                return false;
            }
            // A null page adds nothing, and the loop still moves on to the next page.
            Iterator<MediaRecord> it = records != null ? records.iterator() : java.util.Collections.emptyIterator();
            while (it.hasNext()) {
                arrayList.add(it.next().item);
            }
            i3 = i4;
        }
        return true;
    }
}
