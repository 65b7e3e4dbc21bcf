/*
 * Keeps a fixed array of entries as a ring, where data index i lives in entries[i % length].
 * updateEntry copies a set and cover out of the window's slot arrays, and updateAllImageRequests
 * then flags the active entries that hold a cover.
 */
package sweet.beauty.beaut.inter.model;

import app.album.window.AlbumSetSlidingWindow;

/**
 * Ring of entries for the visible album sets, fed by an AlbumSetSlidingWindow.
 */
public class AlbumSetModel implements AlbumSetSlidingWindow.WindowListener {
    public final AlbumSetSlidingWindow window;
    public boolean isActive;
    public int size;
    public int activeStart;
    public int activeEnd;
    public int contentStart;
    public int contentEnd;
    public Listener modelListener;
    public final Entry[] entries;

    public interface Listener {
        void onContentChanged();
    }

    public static class Entry {
        public int index = -1;
        public MediaSet set;
        public app.editor.filter.MediaItem cover;
        public boolean requested;
    }

    public AlbumSetModel(AlbumSetSlidingWindow window, int length) {
        this.window = window;
        this.entries = new Entry[length];
        for (int i = 0; i < length; i++) {
            entries[i] = new Entry();
        }
        // Registering replaces any listener the window had, so this window feeds only this model.
        window.listener = this;
    }

    /** Copies the window's set and cover for data index into the entry. */
    public void updateEntry(Entry entry, int index) {
        // With 16 window slots, for example, index 35 reads slot 3.
        int slot = index % window.slots.length;
        entry.index = index;
        entry.set = window.mediaSets[slot];
        entry.cover = window.slots[slot];
        // Cleared so that only updateAllImageRequests marks it again.
        entry.requested = false;
    }

    /** Marks the active entries that hold a cover as requested. */
    public void updateAllImageRequests() {
        for (int i = activeStart; i < activeEnd; i++) {
            // With 32 entries, for example, index 40 uses entry 8.
            Entry entry = entries[i % entries.length];
            entry.requested = entry.cover != null;
        }
    }

    /** Nothing is uploaded: covers are drawn straight from their entries. */
    public void updateTextureUploadQueue() {
    }

    public boolean isActiveSlot(int index) {
        // activeEnd is exclusive.
        return index >= activeStart && index < activeEnd;
    }
}
