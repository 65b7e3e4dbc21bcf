/*
 * Copies a GlFilterItem and checks that the copy keeps its bitmap resource, intensity and extra
 * field and reports filter type 2. It also checks that items of the same type stop matching as one
 * filter once the bitmap resource differs.
 */
package filter;

import static org.junit.Assert.*;

import org.junit.Test;

public class GlFilterItemTest {
    @Test
    public void copyKeepsTheGlFieldsAndMatchesOnlyTheSameBitmap() {
        GlFilterItem item = new GlFilterItem("warm", 5, 3, 9);
        item.intensity = 40;
        item.extraA = 7;
        GlFilterItem copy = (GlFilterItem) item.copy();
        assertEquals(5, copy.bitmapResource);
        assertEquals(40, copy.getIntensity());
        assertEquals(7, copy.extraA);
        assertEquals(2, copy.filterType);
        assertTrue(item.isSameType(copy));
        copy.bitmapResource = 6;
        assertFalse(item.isSameFilter(copy));
        // An active tool other than the item's category makes the item inactive.
        item.activeTool = item.category + 1;
        assertFalse(item.isActiveFilter());
        assertEquals("GLFILTER_warm", GlFilterItem.glFilterName("warm"));
    }
}
