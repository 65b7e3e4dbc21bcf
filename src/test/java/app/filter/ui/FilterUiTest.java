/*
 * Robolectric tests for the editor's tile layer and its recent-items list. The tile layer test
 * gives the layer a four-slot cache, shows that setting a visible range fills slots, and traces
 * draws through a RecordingTarget: an empty slot, a slot with an image, and a slot that the
 * owner's SlotFilter entry covers. The second test shows how push orders items and how skipCount
 * drops one.
 */
package app.filter.ui;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import app.core.TileCache;
import app.graphics.SlotFilter;
import app.history.ActionEntry;
import app.media.ui.SelectionManager;
import drawing.RecordingTarget;
import sweet.beauty.beaut.inter.model.*;

@RunWith(RobolectricTestRunner.class)
public class FilterUiTest {
    EditorActivity activity = Robolectric.buildActivity(EditorActivity.class).get();

    @Test
    public void tileLayerDrawsSlotsFromItsCache() {
        // The ListSet supplies the items the cache slots hold.
        ListSet set = new ListSet("tiles", 0, 0, 0, 0, 0, 0);
        TileLayer layer = new TileLayer(activity, new EditorModel(), new SelectionManager(activity, false), 4);
        layer.tiles = new TileCache(set, 4);
        // The cache is marked active so setVisibleRange fills its slots.
        layer.tiles.active = true;
        layer.setVisibleRange(0, 2);
        // Slot 3 holds item 3 though the visible range is 0 to 2, so the cache filled all four
        // slots.
        assertSame(set.list.get(3), layer.tiles.slots[3].item);
        RecordingTarget target = new RecordingTarget();
        // A slot with no image draws a 1-pixel-wide placeholder bitmap and returns 0.
        assertEquals(0, layer.drawSlot(target, 0, 0, 100, 80));
        assertEquals(1, target.bitmaps.get(0).bitmap.getWidth());
        Bitmap image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        layer.tiles.slots[0].bitmap.bitmap = image;
        // Once the slot holds a 40x20 image, the draw returns 2 and records that image at index 2.
        assertEquals(2, layer.drawSlot(target, 0, 0, 100, 80));
        assertSame(image, target.bitmaps.get(2).bitmap);
        layer.owner = new SlotFilter();
        ((SlotFilter) layer.owner).entries.add(new SlotFilter.Entry(1));
        layer.drawSlot(target, 1, 0, 100, 80);
        // With a SlotFilter entry for slot 1 as owner, drawing slot 1 adds no bitmap.
        assertEquals(3, target.bitmaps.size());
    }

    @Test
    public void recentItemsPutsNewestFirstAndDropsSkipped() {
        RecentItems recent = new RecentItems();
        ActionEntry a = new ActionEntry(), b = new ActionEntry(), c = new ActionEntry();
        recent.push(a);
        recent.push(b);
        recent.skipCount = 1;
        recent.push(c);
        // With skipCount 1, pushing c drops b, leaving c first and then a.
        assertEquals(2, recent.size());
        assertSame(c, recent.itemAt(0));
        assertSame(a, recent.itemAt(1));
    }
}
