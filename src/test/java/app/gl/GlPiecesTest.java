package app.gl;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GlPiecesTest.UniformsGLES20.class)
public class GlPiecesTest {
    /** Records the uniform values set, by name. */
    @Implements(GLES20.class)
    public static class UniformsGLES20 extends ShadowGLES20 {
        static final ArrayList<String> names = new ArrayList<>();
        static final HashMap<String, float[]> values = new HashMap<>();

        @Implementation
        protected static int glGetUniformLocation(int program, String name) {
            if (!names.contains(name)) names.add(name);
            return names.indexOf(name);
        }

        @Implementation
        protected static void glUniform1f(int location, float x) {
            values.put(names.get(location), new float[]{x});
        }

        @Implementation
        protected static void glUniform4f(int location, float x, float y, float z, float w) {
            values.put(names.get(location), new float[]{x, y, z, w});
        }
    }

    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void clear() {
        UniformsGLES20.values.clear();
    }

    static float value(String name) {
        return UniformsGLES20.values.get(name)[0];
    }

    @Test
    public void blurFiltersUploadTheirOffsetsPer720() {
        DistanceBlurFilter distance = new DistanceBlurFilter("vs", "fs");
        distance.texelWidthOffset = 1.5f;
        distance.texelHeightOffset = 3;
        distance.distanceNormalizationFactor = 8;
        distance.draw();
        assertEquals(1.5f / 720, value("texelWidthOffset"), 1e-7);
        assertEquals(3f / 720, value("texelHeightOffset"), 1e-7);
        assertEquals(8, value("distanceNormalizationFactor"), 0);
        TexelBlurFilter texel = new TexelBlurFilter("vs", "fs");
        texel.texelWidthOffset = 7.2f;
        texel.draw();
        assertEquals(0.01f, value("texelWidthOffset"), 1e-7);
        assertEquals(0, value("texelHeightOffset"), 0);
    }

    @Test
    public void innerGlowUsesItsRawShaderAndOutputSize() {
        InnerGlowFilter glow = new InnerGlowFilter(context);
        assertTrue(glow.fragmentShaderSource.contains("uniform float glow;"));
        glow.setOutputSize(64, 48);
        glow.glowStrength = 0.25f;
        glow.draw();
        assertEquals(0.25f, value("glow"), 0);
        assertEquals(64, value("pixelWidth"), 0);
        assertEquals(48, value("pixelHeight"), 0);
        assertArrayEquals(new float[]{0, 0, 0, 1}, UniformsGLES20.values.get("glowColor"), 0);
        assertEquals(64, glow.frameBuffer.width);
    }

    @Test
    public void applierRunsThePendingBitmapThroughTheFilter() {
        GlPreviewController controller = new GlPreviewController(context);
        controller.renderer = new GlPreviewRenderer(context, controller);
        int[] draws = {0};
        BaseFilter filter = new BaseFilter() {
            public void onDrawArraysPre() {
                draws[0]++;
            }
        };
        Bitmap bitmap = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        controller.renderThread.pendingBitmap = bitmap;
        new BitmapFilterApplier(controller, filter, 0.4f).run();
        assertEquals(1, draws[0]);
        assertEquals(0.4f, controller.renderer.intensityFilter.mix, 0);
        assertTrue(controller.renderer.filterGroup.filters.isEmpty());
        assertSame(bitmap, controller.renderThread.pendingBitmap);
        assertEquals(0, bitmap.getPixel(5, 3));
    }
}
