/*
 * Checks album sets built from ListSet fixtures: CombinedAlbumSet's global indexing, and
 * AlbumSetSlidingWindow counting and loading covers off the main thread, polled with waitFor.
 */
package app.album.window;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.function.BooleanSupplier;

import sweet.beauty.beaut.inter.model.*;

@RunWith(RobolectricTestRunner.class)
public class AlbumWindowTest {
    @Test
    public void combinedSetConcatenatesItsSets() {
        ListSet a = new ListSet("a", 1, 2, 3), b = new ListSet("b", 4, 5, 6, 7, 8);
        CombinedAlbumSet set = new CombinedAlbumSet(null, new MediaSet[]{a, b}, "all");
        assertEquals(8, set.getMediaCount());
        // Items 4 to 6 overall: a has three items, so these are b's items 1 to 3, which is
        // subList(1, 4).
        assertEquals(b.list.subList(1, 4), set.getMediaItems(4, 3));
    }

    @Test
    public void windowLoadsCoversOfActiveSetsInTheBackground() throws Exception {
        ListSet root = new ListSet("root");
        for (int i = 0; i < 3; i++) {
            root.subs.add(new ListSet("s" + i, 10 + i));
        }
        EditorActivity activity = Robolectric.buildActivity(EditorActivity.class).get();
        AlbumSetSlidingWindow window = new AlbumSetSlidingWindow(activity, root, 4);
        waitFor(() -> window.totalCount == 3);
        window.setActiveRange(0, 3);
        // Covers load only after the active range is set; slot 2 holds the first item of sub-set
        // 2.
        waitFor(() -> window.slots[2] != null);
        assertSame(root.subs.get(1), window.getSlotItem(1));
        assertSame(((ListSet) root.subs.get(2)).list.get(0), window.slots[2]);
        root.subs.add(new ListSet("s3", 1));
        // Invalidating the root makes the window recount, which picks up the fourth sub-set.
        root.invalidate();
        waitFor(() -> window.totalCount == 4);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of idling plus a 10 ms sleep, about five seconds, before the final
        // assert fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
