package app.media.ui;

import static org.junit.Assert.*;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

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
        selection.toggle(set.list.get(0));
        assertEquals(1, selection.getSelectedCount());
        selection.toggle(set.list.get(1));
        selection.toggle(set.list.get(2));
        assertTrue(selection.inverted);
        selection.toggle(set.list.get(1));
        assertEquals(2, selection.getSelectedCount());
        assertEquals(java.util.List.of(set.list.get(0), set.list.get(2)), selection.getItems(false));
        assertNull(selection.getItemsLimited(false, 1));
    }

    @Test
    public void singleSelectExpandsSetsIntoTheirItems() {
        ListSet root = new ListSet("albums"), a = new ListSet("albums/a", 0, 0);
        root.subs.add(a);
        a.item = new app.editor.filter.MediaItem(a.getPath(), 0);
        activity.getMediaLibrary().add(a);
        SelectionManager selection = new SelectionManager(activity, true);
        selection.setDataSource(root);
        selection.toggle(a.item);
        assertEquals(a.list, selection.getItems(true));
    }

    @Test
    public void gradientControlDrawsDotOnlyWithASelection() {
        GradientControl control = new GradientControl(activity);
        control.bounds = new Rect(0, 0, 100, 100);
        assertFalse(control.isMidpointOutside(10, 10, 50, 50));
        assertTrue(control.isMidpointOutside(150, 150, 250, 250));
        ArrayList<float[]> drawn = new ArrayList<>();
        Canvas canvas = new Canvas() {
            public void drawCircle(float x, float y, float r, Paint p) {
                drawn.add(new float[]{x, y, r});
            }

            public void drawLine(float x, float y, float x2, float y2, Paint p) {
                drawn.add(new float[]{x, y, x2, y2});
            }
        };
        control.drawDot(canvas, 5, 6);
        assertTrue(drawn.isEmpty());
        control.selectedIndex = 1;
        control.drawDot(canvas, 5, 6);
        assertArrayEquals(new float[]{5, 6, control.dotSize}, drawn.get(0), 0);
        control.drawTickedLine(canvas, new Paint(), 0, 0, 0, 100);
        assertArrayEquals(new float[]{-2048, 0, 2048, 0}, drawn.get(2), 0);
    }
}
