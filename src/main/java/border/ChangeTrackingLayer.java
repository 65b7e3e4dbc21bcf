/*
 * Presents a source MediaSet with a tracked set of its items hidden. queueChange only records a
 * change under a lock and notifies listeners. applyPendingChanges later replays the queued changes
 * into slots and then finds each hidden item's current index in the source. size and getRange
 * subtract the hidden items, and getRange relies on slots being in ascending source-index order,
 * which that re-location step produces.
 */
package border;

import java.util.ArrayList;

import app.editor.filter.ContentListener;
import app.editor.filter.DataManager;
import app.editor.filter.MediaItem;

import sweet.beauty.beaut.inter.model.Clock;
import sweet.beauty.beaut.inter.model.MediaSet;

public class ChangeTrackingLayer extends MediaSet implements ContentListener {
    /**
     * A hidden item paired with its last known index in the source.
     */
    public static class Slot {
        public DataManager item;
        public int index;

        public Slot(DataManager item, int index) {
            this.item = item;
            this.index = index;
        }
    }

    /**
     * A queued change: type 1 hides the item, 2 unhides it, 3 unhides everything; position is the
     * source index recorded for a newly hidden item.
     */
    public static class Change {
        public int type;
        public DataManager item;
        public int position;

        public Change(int type, DataManager item, int position) {
            this.type = type;
            this.item = item;
            this.position = position;
        }
    }

    public final MediaSet source;
    public ArrayList<Change> pendingChanges = new ArrayList<Change>();
    public ArrayList<Slot> slots = new ArrayList<Slot>();

    public ChangeTrackingLayer(DataManager manager, MediaSet source) {
        super(manager, -1L);

        this.source = source;
        // Registers with the source's observers so the source's changes reach onChange, which
        // passes them on.
        this.source.observers.put(this, null);
    }

    @Override
    public long applyPendingChanges() {
        long sourceDataVersion = this.source.applyPendingChanges();
        boolean sourceChanged = sourceDataVersion > dataVersion;

        synchronized (pendingChanges) {
            // With no newer source version and nothing queued, the existing version is returned
            // and no re-location runs.
            if (!sourceChanged && pendingChanges.isEmpty()) {
                return dataVersion;
            }

            for (int i = 0; i < pendingChanges.size(); i++) {
                Change change = pendingChanges.get(i);
                switch (change.type) {
                    case 2: {
                        int size = slots.size();
                        for (int j = 0; j < size; j++) {
                            if (slots.get(j).item == change.item) {
                                slots.remove(j);
                                break;
                            }
                        }
                        break;
                    }
                    // Hiding an item already in slots is ignored, so duplicates never arise.
                    case 1: {
                        int size = slots.size();
                        int j = 0;
                        for (; j < size; j++) {
                            if (slots.get(j).item == change.item) {
                                break;
                            }
                        }
                        if (j == size) {
                            slots.add(new Slot(change.item, change.position));
                        }
                        break;
                    }
                    case 3: {
                        slots.clear();
                        break;
                    }
                }
            }
            pendingChanges.clear();
        }

        // Re-locates hidden items by scanning the source from 5 before the lowest to 5 past the
        // highest slot index, clamped to the source; e.g. indices 10 and 12 in a source of 14 scan
        // indices 5 through 13. Slots whose item isn't found in that window are dropped.
        if (!slots.isEmpty()) {
            int start_index = slots.get(0).index;
            int end_index = start_index;
            for (int i = 1; i < slots.size(); i++) {
                Slot slot = slots.get(i);
                start_index = Math.min(slot.index, start_index);
                end_index = Math.max(slot.index, end_index);
            }
            int sourceSize = this.source.size();
            start_index = Math.max(start_index - 5, 0);
            end_index = Math.min(end_index + 5, sourceSize);
            ArrayList<MediaItem> items =
                    this.source.getRange(start_index, end_index - start_index);
            ArrayList<Slot> newSlots = new ArrayList<Slot>();
            for (int i = 0; i < items.size(); i++) {
                MediaItem sourceItem = items.get(i);
                if (sourceItem == null) continue;
                DataManager item = sourceItem.key;
                for (int j = 0; j < slots.size(); j++) {
                    Slot slot = slots.get(j);
                    if (slot.item == item) {
                        // Slots are rebuilt in source order, which keeps the new list sorted by
                        // index.
                        slot.index = start_index + i;
                        newSlots.add(slot);
                        slots.remove(j);
                        break;
                    }
                }
            }
            slots = newSlots;
        }

        // Any replayed change or newer source yields a fresh version.
        dataVersion = Clock.nextVersion();
        return dataVersion;
    }

    public final void queueChange(int type, DataManager item, int position) {
        Change change = new Change(type, item, position);
        synchronized (pendingChanges) {
            pendingChanges.add(change);
        }
        notifyContentChanged();
    }

    @Override
    public void onChange() {
        notifyContentChanged();
    }

    @Override
    public ArrayList<MediaItem> getRange(int start, int count) {
        if (count <= 0) return new ArrayList<MediaItem>();

        int end = start + count -1;
        int i = 0;
        int size = slots.size();

        // First checks number of deleted items from the given list
        for (; i < size; ++i) {
            // slot.index - i is how many visible items precede that hidden item, so the loop stops
            // at the first hidden item past view position start, leaving i hidden items before it.
            if (slots.get(i).index - i > start) {
                break;
            }
        }

        int j = i;
        for (; j < size; ++j) {
            if (slots.get(j).index - j > end) {
                break;
            }
        }

        // Example: with items hidden at source 2 and 5, start 0 and count 3 give i 0 and j 1, so
        // source 0..3 is fetched and source 2 removed, leaving 0, 1, 3.
        ArrayList<MediaItem> sourceItems = this.source.getRange(start + i, j - i + count);

        // Removes from the back so the offsets of earlier hidden items stay valid.
        for (int k = j - 1; k >= i; --k) {
            sourceItems.remove(slots.get(k).index - (start + i));
        }
        return sourceItems;
    }

    @Override
    public int size() {
        return this.source.size() - slots.size();
    }

    @Override
    public String getTitle() {
        return source.getTitle();
    }

    @Override
    public boolean isReady() {
        return source.isReady();
    }
}
