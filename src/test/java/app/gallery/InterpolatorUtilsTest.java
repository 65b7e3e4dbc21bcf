/*
 * Checks that InterpolatorUtils.getBorderScale maps progress 0..1 to a scale that falls from 1 to
 * 0.8 at the midpoint and rises back to 1, with matching values at 0.25 and 0.75.
 */
package app.gallery;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterpolatorUtilsTest {
    @Test
    public void borderScaleDipsToPointEightAndBack() {
        assertEquals(1, InterpolatorUtils.getBorderScale(0), 1e-6);
        assertEquals(0.85f, InterpolatorUtils.getBorderScale(0.25f), 1e-6);
        assertEquals(0.8f, InterpolatorUtils.getBorderScale(0.5f), 1e-6);
        assertEquals(0.85f, InterpolatorUtils.getBorderScale(0.75f), 1e-6);
        assertEquals(1, InterpolatorUtils.getBorderScale(1), 1e-6);
    }
}
