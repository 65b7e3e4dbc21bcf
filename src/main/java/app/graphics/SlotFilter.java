/*
 * Only a public, growable list of slot numbers; nothing here orders, checks or deduplicates the
 * entries.
 */
package app.graphics;

import java.util.ArrayList;

import app.filter.ui.TileLayer;

/**
 * Slots a TileLayer leaves undrawn, one entry each.
 */
public class SlotFilter implements TileLayer.LayerOwner {
    public final ArrayList<Entry> entries = new ArrayList<>();

    public static class Entry {
        public final int slot;

        public Entry(int slot) {
            this.slot = slot;
        }
    }
}
