/*
 * Checks that ArrayUtils.asList is a view over its array and returns one shared list when given no
 * arguments. It also checks that pivAttributes holds piv_show_scrollbar at index 2.
 */
package attrs;

import static org.junit.Assert.*;

import org.junit.Test;

import sweet.beauty.camera.R;

public class ArrayUtilsTest {
    @Test
    public void asListWrapsItsArgumentsAndAttributesNameTheView() {
        Object[] items = {"a", "b"};
        java.util.List list = ArrayUtils.asList(items);
        items[0] = "c";
        assertEquals(java.util.List.of("c", "b"), list);
        assertSame(ArrayUtils.asList(), ArrayUtils.asList());
        assertEquals(R.attr.piv_show_scrollbar, ArrayUtils.pivAttributes[2]);
    }
}
