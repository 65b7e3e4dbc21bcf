/*
 * Loads four items of known sizes and checks the grouping: three groups, largest first, each
 * labelled with a size range.
 */
package app.camera.ui;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import sweet.beauty.beaut.inter.model.ListSet;

@RunWith(RobolectricTestRunner.class)
public class FileSizeItemsTest {
    @Test
    public void itemsGroupBySizeLargestFirst() {
        // The sizes are 5 MB, 100 bytes, 5 GB and 6 MB; 5L keeps the 5 GB shift within long range.
        ListSet set = new ListSet("sizes", 5 << 20, 100, 5L << 30, 6 << 20);
        FileSizeItems groups = new FileSizeItems(RuntimeEnvironment.getApplication());
        groups.load(set);
        assertEquals(3, groups.getGroupCount());
        assertEquals(java.util.List.of(set.list.get(2).path), groups.getItems(0));
        assertEquals(java.util.List.of(set.list.get(0).path, set.list.get(3).path), groups.getItems(1));
        assertTrue(groups.getLabel(1).contains("1MB") && groups.getLabel(1).contains("10MB"));
        assertTrue(groups.getLabel(0).contains("4GB"));
        // sizes[1] is the 1 MB end of the group labelled 1MB to 10MB.
        assertEquals(1L << 20, groups.sizes[1]);
    }
}
