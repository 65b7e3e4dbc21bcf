/*
 * Exercises small GL filter classes under Robolectric with a GLES20 shadow that records uniform
 * uploads by name instead of drawing anything. glGetUniformLocation hands out list indexes as
 * locations, and the glUniform hooks store the latest value under the name found at that index, so
 * each test draws a filter and then reads back what it sent. The static list and map persist
 * across tests, so a read only sees the most recent upload of a name.
 */
package app.gl;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowGLES20;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GlPiecesTest.Uniforms.class)
public class GlPiecesTest {
    /** Records the uniform values set, by name. */
    @Implements(GLES20.class)
    public static class Uniforms extends ShadowGLES20 {
        /**
         * Location numbers are positions in this list; a name keeps its first index, so repeated
         * lookups from any filter or test return the same location.
         */
        static List<String> names = new ArrayList<>();
        static Map<String, float[]> values = new HashMap<>();

        @Implementation
        protected static int glGetUniformLocation(int program, String name) {
            if (!names.contains(name)) names.add(name);
            return names.indexOf(name);
        }

        @Implementation
        protected static void glUniform1f(int location, float x) {
            // Turns the location back into a name; a location that glGetUniformLocation never
            // handed out would throw here.
            values.put(names.get(location), new float[]{x});
        }

        @Implementation
        protected static void glUniform4f(int location, float x, float y, float z, float w) {
            values.put(names.get(location), new float[]{x, y, z, w});
        }
    }

    Context context = RuntimeEnvironment.getApplication();

    static float value(String name) {
        // Returns only the first component and throws NullPointerException if the uniform was
        // never uploaded.
        return Uniforms.values.get(name)[0];
    }

    @Test
    public void blurFiltersUploadTheirOffsetsPer720() {
        DistanceBlurFilter distance = new DistanceBlurFilter("vs", "fs");
        distance.texelWidthOffset = 1.5f;
        distance.distanceNormalizationFactor = 8;
        distance.draw();
        // 1.5 / 720 shows the filter divides its texel offset by 720 before uploading it, while
        // the normalization factor goes up unchanged.
        assertEquals(1.5f / 720, value("texelWidthOffset"), 1e-7);
        assertEquals(8, value("distanceNormalizationFactor"), 0);
        TexelBlurFilter texel = new TexelBlurFilter("vs", "fs");
        texel.texelHeightOffset = 7.2f;
        texel.draw();
        // The same per-720 scaling for the height offset: 7.2 / 720 = 0.01.
        assertEquals(0.01f, value("texelHeightOffset"), 1e-7);
    }

    @Test
    public void innerGlowUsesItsRawShaderAndOutputSize() {
        InnerGlowFilter glow = new InnerGlowFilter(context);
        assertTrue(glow.fragmentShaderSource.contains("uniform float glow;"));
        glow.setOutputSize(64, 48);
        glow.draw();
        // glow and glowColor are never set here, so 0.1 and opaque black are what the filter
        // uploads on its own; pixelHeight carries the 48 given to setOutputSize.
        assertEquals(0.1f, value("glow"), 0);
        assertEquals(48, value("pixelHeight"), 0);
        assertArrayEquals(new float[]{0, 0, 0, 1}, Uniforms.values.get("glowColor"), 0);
    }

    @Test
    public void aNewGridTakesTheCellsOfTheOldOneAndFreesThem() {
        int[] destroyed = {0};
        BaseFilter old = new BaseFilter() {
            public void destroy() {
                destroyed[0]++;
                super.destroy();
            }
        };
        BaseFilter next = new BaseFilter();
        GridFilterGroup grid = new GridFilterGroup();
        // The first grid has two cells, one of them empty, so replacing it must step over the null
        // cell while freeing the old filter.
        grid.setGrid(2, 1, new ArrayList<>(Arrays.asList(old, null)));
        grid.setGrid(1, 1, new ArrayList<>(Arrays.asList(next)));
        // The new list replaces the old one outright rather than being merged into it.
        assertEquals(Arrays.asList(next), grid.filters);
        grid.setOutputSize(4, 4);
        grid.bindFramebuffer();
        // The old filter's destroy is counted once setOutputSize and bindFramebuffer have run, and
        // exactly once even though it was replaced.
        assertEquals(1, destroyed[0]);
    }

    @Test
    public void applierRunsThePendingBitmapThroughTheFilter() {
        GlPreviewController controller = new GlPreviewController(context);
        // The renderer is attached by hand so the applier has an intensityFilter on which to set
        // the mix.
        controller.renderer = new GlPreviewRenderer(context, controller);
        int[] draws = {0};
        Bitmap bitmap = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(-1);
        controller.renderThread.pendingBitmap = bitmap;
        new BitmapFilterApplier(controller, new BaseFilter() {
            public void onDrawArraysPre() {
                draws[0]++;
            }
        }, 0.4f).run();
        assertEquals(1, draws[0]);
        assertEquals(0.4f, controller.renderer.intensityFilter.mix, 0);
        // The applier ran the pending bitmap through the given filter once, set the 0.4 intensity
        // as the mix, and left the pending bitmap in place.
        assertSame(bitmap, controller.renderThread.pendingBitmap);
    }
}
