/*
 * Tests media selection and the gradient control against an unstarted EditorActivity.
 * SelectionManager is given ListSet data sources and toggled item by item, then queried for counts
 * and item lists; GradientControl's hit test and dot drawing are checked with a fixed bounds rect
 * and a Canvas that records drawCircle calls.
 */
package app.media.ui;

import static org.junit.Assert.*;

import android.graphics.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import app.editor.filter.MediaItem;
import sweet.beauty.beaut.inter.model.EditorActivity;
import sweet.beauty.beaut.inter.model.ListSet;

@RunWith(RobolectricTestRunner.class)
public class MediaUiTest {
    EditorActivity activity = Robolectric.buildActivity(EditorActivity.class).get();

    @Test
    public void selectionSelectsInvertsAndCounts() {
        ListSet set = new ListSet("sel", 0, 0, 0);
        SelectionManager selection = new SelectionManager(activity, false);
        selection.setDataSource(set);
        for (MediaItem item : set.list) {
            // Toggling every item switches the manager into inverted mode rather than keeping a
            // full list.
            selection.toggle(item);
        }
        assertTrue(selection.inverted);
        selection.toggle(set.list.get(1));
        // Deselecting item 1 leaves two selected, so this set holds three items, indexes 0 to 2.
        assertEquals(2, selection.getSelectedCount());
        assertEquals(java.util.List.of(set.list.get(0), set.list.get(2)), selection.getItems(false));
        // getItemsLimited returns null when the two selected items exceed the limit of one.
        assertNull(selection.getItemsLimited(false, 1));
    }

    @Test
    public void singleSelectExpandsSetsIntoTheirItems() {
        ListSet root = new ListSet("albums"), a = new ListSet("albums/a", 0, 0);
        root.subs.add(a);
        a.item = new MediaItem(a.getPath(), 0);
        activity.getMediaLibrary().add(a);
        SelectionManager selection = new SelectionManager(activity, true);
        selection.setDataSource(root);
        selection.toggle(a.item);
        // In single-select mode, toggling the set's own item selects the set, and getItems(true)
        // expands it into the set's list of items.
        assertEquals(a.list, selection.getItems(true));
    }

    @Test
    public void gradientControlDrawsDotOnlyWithASelection() {
        GradientControl control = new GradientControl(activity);
        control.bounds = new Rect(0, 0, 100, 100);
        // The midpoint of (150,150) and (250,250) is (200,200), which lies outside the 0..100
        // bounds.
        assertTrue(control.isMidpointOutside(150, 150, 250, 250));
        float[] circle = new float[3];
        Canvas canvas = new Canvas() {
            public void drawCircle(float x, float y, float r, Paint p) {
                circle[0] += x;
                circle[2] = r;
            }
        };
        control.drawDot(canvas, 5, 6);
        control.selectedIndex = 1;
        control.drawDot(canvas, 5, 6);
        // Only the second drawDot draws: x sums to 5 from that single call, y is never recorded,
        // and the radius equals dotSize, so with no selected index nothing is drawn.
        assertArrayEquals(new float[]{5, 0, control.dotSize}, circle, 0);
    }
}
