/*
 * Draws the editor's grid slots from a TileCache ring and keeps the cache's loaded window around
 * the visible range. setVisibleRange records the visible range and recenters a window of at most
 * slots.length entries on it. When the cache is active, it frees slots that leave, prepares slots
 * that enter, rebuilds the upload queue and requests loads nearest the visible range first.
 * drawSlot draws one slot with overlays and selection panels and reports bit 0x2 while something
 * still animates. The two setters invalidate the model only when their value changes.
 */
package app.filter.ui;

import app.camera.ui2.MaskPainter;
import app.core.TileCache;
import app.drawable.FrameDrawable;
import app.editor.filter.DataManager;
import app.editor.filter.SlotDrawable;
import drawing.GraphicsTarget;
import app.graphics.SlotFilter;
import app.media.ui.SelectionManager;
import app.editor.filter.ItemPainter;
import app.util.MathUtils;

import sweet.beauty.beaut.inter.model.EditorActivity;
import sweet.beauty.beaut.inter.model.EditorModel;
import sweet.beauty.beaut.inter.model.ReadyDrawable;

public class TileLayer extends MaskPainter {

    public final EditorActivity host;
    public final EditorModel model;
    public final SelectionManager source;

    public boolean loaded;
    public TileCache tiles;

    public final int slotCount;

    /**
     * -1 means no slot is selected.
     */
    public int selectedSlot = -1;
    public DataManager selectedItem = null;

    public boolean animating;

    public LayerOwner owner;

    public final SlotDrawable fallbackDrawable;

    public TileLayer(EditorActivity host, EditorModel model, SelectionManager source, int slotCount) {
        super(host);

        this.host = host;
        this.model = model;
        this.source = source;
        this.slotCount = slotCount;

        // This 1×1 drawable stands in for any tile whose content is missing or not ready.
        fallbackDrawable = new SlotDrawable(slotCount);
        fallbackDrawable.width = 1;
        fallbackDrawable.height = 1;
    }

    public class TileCallback implements TileCache.TileListener {

        private TileCallback() {}
    }

    @Override
    public void setVisibleRange(int start, int end) {
        TileCache tiles = this.tiles;
        if (tiles == null)    return;

        TileCache.Entry[] slots = tiles.slots;
        // The range must be ordered, no wider than the ring, and within size.
        if (start > end || end - start > slots.length || end > tiles.size) {
            throw new AssertionError(String.format("%s, %s, %s, %s", start, end, tiles.slots.length, tiles.size));
        }
        tiles.activeStart = start;
        tiles.activeEnd = end;

        // center the content window on the visible range, kept inside [0, size]
        int contentStart = MathUtils.clamp((start + end) / 2 - slots.length / 2, 0,
                Math.max(0, tiles.size - slots.length));
        int contentEnd = Math.min(slots.length + contentStart, tiles.size);

        int oldStart = tiles.contentStart;
        if (contentStart != oldStart || contentEnd != tiles.contentEnd) {
            // An inactive cache only records the window and tells the loader; no slots are freed
            // or prepared.
            if (!tiles.active) {
                tiles.contentStart = contentStart;
                tiles.contentEnd = contentEnd;
                tiles.loader.setContentWindow(contentStart, contentEnd);
            }
            else {
                int oldEnd = tiles.contentEnd;
                // For overlapping windows only the edges change. Moving from 29..61 to 35..67
                // frees 29..34 and prepares 61..66. Freeing happens before the loader's window
                // moves, and preparing happens after.
                if (contentStart < oldEnd && oldStart < contentEnd) {
                    // overlapping windows: release only the slots that leave, prepare only the ones that enter
                    for (int i = oldStart; i < contentStart; i++) {
                        tiles.freeSlot(i);
                    }
                    for (int i = contentEnd; i < oldEnd; i++) {
                        tiles.freeSlot(i);
                    }
                    tiles.loader.setContentWindow(contentStart, contentEnd);
                    for (int i = contentStart; i < oldStart; i++) {
                        tiles.prepareSlot(i);
                    }
                    for (int i = oldEnd; i < contentEnd; i++) {
                        tiles.prepareSlot(i);
                    }
                }
                else {
                    // For disjoint windows, every old slot is freed and every new one prepared.
                    for (int i = oldStart; i < oldEnd; i++) {
                        tiles.freeSlot(i);
                    }
                    tiles.loader.setContentWindow(contentStart, contentEnd);
                    for (int i = contentStart; i < contentEnd; i++) {
                        tiles.prepareSlot(i);
                    }
                }
                tiles.contentStart = contentStart;
                tiles.contentEnd = contentEnd;
            }
        }

        if (tiles.active) {
            // Visible slots are read modulo the ring length, because indices are positions in the
            // full list.
            tiles.uploadQueue.clear();
            for (int i = tiles.activeStart; i < tiles.activeEnd; i++) {
                ReadyDrawable bitmap = tiles.slots[i % tiles.slots.length].bitmap;
                if (bitmap != null) {
                    tiles.uploadQueue.add(bitmap);
                }
            }
            // request the slots around the visible range, nearest first
            int range = Math.max(tiles.contentEnd - tiles.activeEnd, tiles.activeStart - tiles.contentStart);
            for (int i = 0; i < range; i++) {
                tiles.requestSlot(tiles.activeEnd + i);
                tiles.requestSlot(tiles.activeStart - i - 1);
            }
        }
        if (tiles.active) {
            tiles.requestAllSlots();
        }
    }

    @Override
    public void refreshState() {
        // Selection panels from the source are drawn only once this flag is true.
        loaded = source.finished;
    }

    @Override
    public int drawSlot(GraphicsTarget target, int slot, int rect, int x, int y) {
        if (owner != null) {
            // The owner must be a SlotFilter, or this cast throws.
            SlotFilter filter = (SlotFilter) owner;

            // slots listed by the owner are not drawn
            boolean hidden = false;
            for (int i = 0, n = filter.entries.size(); i < n; i++) {
                if (filter.entries.get(i).slot == slot) {
                    hidden = true;
                    break;
                }
            }
            if (hidden) {
                // A hidden slot draws nothing and reports no animation.
                return 0;
            }
        }

        TileCache tiles = this.tiles;
        // Only slots inside the active range hold valid ring entries, so any other slot fails
        // here.
        if (!tiles.isActiveSlot(slot)) {
            throw new AssertionError(String.format("invalid slot: %s outsides (%s, %s)", slot,
                    tiles.activeStart, tiles.activeEnd));
        }
        var tile = tiles.slots[slot % tiles.slots.length];

        var bg = tile.content;
        // Content that is not ready yet is treated as missing.
        if (bg instanceof ReadyDrawable readyDrawable) {
            if (!readyDrawable.isReady()) {
                bg = null;
            }
        }
        if (bg == null) {
            bg = fallbackDrawable;
            // The flag records that the placeholder was shown. When real content later arrives,
            // the tile's content is replaced by a FrameDrawable built from its bitmap.
            tile.placeholderShown = true;
        }
        else {
            if (tile.placeholderShown) {
                tile.placeholderShown = false;

                bg = tile.content = new FrameDrawable(slotCount, tile.bitmap);
            }
        }

        drawRotatedFitted(target, bg, x, y, tile.rotation);

        // Bit 0x2 is set while the FrameDrawable or the selection renderer is still animating.
        var status = 0x00000000;
        if (bg instanceof FrameDrawable switchDrawable) {
            if (switchDrawable.isAnimating())
                status |= 0x00000002;
        }

        if (tile.type == 4) {
            ItemPainter primary = maskPrimary;
            // Here x and y serve as the slot's width and height. For example, a painter 200 high
            // in a slot 90 high scales by 0.45. The centred icon is a sixth of the shorter side:
            // for 120×90 it is 15 wide and drawn at (52, 37).
            float scale = (float) y / primary.getHeight();

            int projectedW = Math.round(primary.getWidth() * scale);
            int projectedH = Math.round(primary.getHeight() * scale);

            primary.drawItem(target, 0, 0, projectedW, projectedH);

            int icon = Math.min(x, y) / 6;
            maskSecondary.draw(target,  (x - icon) / 2,  (y - icon) / 2, icon, icon);
        }
        if (tile.flagged) {
            final int icon = Math.min(x, y) / 6;
            maskTertiary.draw(target, (x - icon) / 2,  (y - icon) / 2, icon, icon);
        }

        if (selectedSlot == slot) {
            if (animating) {
                drawRenderer(target, x, y);

                // When releaseIfDone reports the animation finished, the selection is cleared.
                boolean done = releaseIfDone();
                if (done) {
                    animating = false;
                    selectedSlot = -1;
                }
                status |= 0x00000002;
            }
            else {
                drawUndoPanel(target, x, y);
            }
        }
        else if (tile.item != null && selectedItem == tile.item) {
            drawSecondUndoPanel(target, x, y);
        }
        else if (loaded && source.isEffectivelySelected(tile.item)) {
            drawSecondUndoPanel(target, x, y);
        }

        return status;
    }

    public void setSelectedItem(DataManager item) {
        // Invalidates the model only when the item changes.
        if (selectedItem == item)    return;

        selectedItem = item;
        model.invalidate();
    }

    @Override
    public void onResize(int width, int height) {}

    public void setSelectedSlot(int slot) {
        // Invalidates the model only when the slot changes.
        if (selectedSlot == slot)    return;

        selectedSlot = slot;
        model.invalidate();
    }


    public static interface LayerOwner {}}
