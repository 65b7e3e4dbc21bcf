/*
 * Checks that setting a new level on a ParameterStyle attached to a host pushes the host's
 * representation back into the shared edit state. Every "style" entry is removed from the global
 * edit list first, so its reappearance as the last element proves the level change caused the
 * update, and the level also reads back through getLevel and toString.
 */
package app.photo;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.EditorState;
import app.editor.filter.ColorChooserHost;
import representation.FilterRepresentation;

@RunWith(RobolectricTestRunner.class)
public class ParameterStyleTest {
    @Test
    public void newLevelRefreshesTheHostsEdit() {
        ColorChooserHost host = new ColorChooserHost(1) {};
        host.representation = new FilterRepresentation("style");
        ParameterStyle style = new ParameterStyle(0, 3);
        style.setLevel(4);
        style.setHost(host);
        java.util.Vector<FilterRepresentation> edits = EditorState.getInstance().editState.filters;
        edits.removeIf(f -> "style".equals(f.name));
        style.setLevel(5);
        assertEquals(5, style.getLevel());
        assertEquals("5", style.toString());
        assertEquals("style", edits.lastElement().name);
    }
}
