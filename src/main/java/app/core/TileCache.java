/*
 * Keeps a fixed ring of entries for a sliding window of a media set's items, so moving the window
 * reuses entries instead of allocating new ones. prepareSlot binds an entry to a loaded item with
 * an empty ReadyDrawable, requestSlot marks it as wanted once, and freeSlot clears it. Loader
 * supplies the items of the current content window.
 */
package app.core;

import java.util.ArrayList;

import app.editor.filter.ItemPainter;
import app.editor.filter.MediaItem;
import sweet.beauty.beaut.inter.model.MediaSet;
import sweet.beauty.beaut.inter.model.ReadyDrawable;

/**
 * Ring of slot entries for the items of a media set in [contentStart, contentEnd); item i lives
 * in slots[i % slots.length]. Visible slots are [activeStart, activeEnd).
 */
public class TileCache {
    /**
     * With 32 entries, items 8 and 40 share entry 8, so the content window must be no wider than
     * slots.length.
     */
    public final Entry[] slots;
    /**
     * The source's item count, read once at construction.
     */
    public int size;
    public int activeStart;
    public int activeEnd;
    public int contentStart;
    public int contentEnd;
    public boolean active;
    public final Loader loader;
    /** Ready images of the visible slots. */
    public final ArrayList<ReadyDrawable> uploadQueue = new ArrayList<>();

    public interface TileListener {
    }

    public static class Entry {
        /** The slot image; it is ready once its bitmap is set. */
        public ReadyDrawable bitmap;
        public ItemPainter content;
        public boolean placeholderShown;
        public boolean flagged;
        public boolean requested;
        public int rotation;
        public int type;
        public MediaItem item;
    }

    /** Holds the items of the content window. */
    public static class Loader {
        public final MediaSet source;
        public int start;
        public ArrayList<MediaItem> items = new ArrayList<>();

        public Loader(MediaSet source) {
            this.source = source;
        }

        /**
         * Replaces the whole item list with end - start items of the source, beginning at start.
         */
        public void setContentWindow(int start, int end) {
            this.start = start;
            this.items = source.getRange(start, end - start);
        }

        public MediaItem get(int index) {
            // The index is absolute: with start 100 and 20 items, 105 gives items[5] and 120 gives
            // null.
            int i = index - start;
            return i >= 0 && i < items.size() ? items.get(i) : null;
        }
    }

    public TileCache(MediaSet source, int slotCount) {
        this.loader = new Loader(source);
        this.size = source.getItemCount();
        this.slots = new Entry[slotCount];
        for (int i = 0; i < slotCount; i++) {
            slots[i] = new Entry();
        }
    }

    /**
     * Resets every field, so a reused entry carries nothing over from its previous item.
     */
    public void freeSlot(int index) {
        Entry entry = slots[index % slots.length];
        entry.item = null;
        entry.bitmap = null;
        entry.content = null;
        entry.placeholderShown = false;
        entry.flagged = false;
        entry.requested = false;
        entry.rotation = 0;
        entry.type = 0;
    }

    /** Binds the entry to item index of the content window, with an image not yet loaded. */
    public void prepareSlot(int index) {
        Entry entry = slots[index % slots.length];
        // Null when the index lies outside the loader's window.
        entry.item = loader.get(index);
        entry.bitmap = new ReadyDrawable();
        entry.content = entry.bitmap;
        entry.requested = false;
    }

    /**
     * Marks the slot's image as wanted. Indices outside the content window are ignored; returns
     * whether a request was made.
     */
    public boolean requestSlot(int index) {
        if (index < contentStart || index >= contentEnd) {
            return false;
        }
        Entry entry = slots[index % slots.length];
        // No request is made when the entry was freed, its image is already ready, or a request is
        // pending, so repeated calls request each image only once.
        if (entry.bitmap == null || entry.bitmap.isReady() || entry.requested) {
            return false;
        }
        entry.requested = true;
        return true;
    }

    public void requestAllSlots() {
        // Visits the whole content window, not only the active range.
        for (int i = contentStart; i < contentEnd; i++) {
            requestSlot(i);
        }
    }

    public boolean isActiveSlot(int index) {
        return index >= activeStart && index < activeEnd;
    }
}
