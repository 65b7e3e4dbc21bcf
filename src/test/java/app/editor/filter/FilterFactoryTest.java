/*
 * Tests that FilterFactory.createFilter maps each filter id to the effect or effect chain it
 * builds, and that every id the menu and multi-filter defaults use builds a filter, with its
 * lookup table decoded. Chains are checked by exact class at each step, in order. A second test
 * gives two group filters an output size and input texture, binds their framebuffers, and checks
 * which stage output feeds which stage input.
 */
package app.editor.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.camera.ui2.ShadowOverlayEffect;
import app.camera.ui3.ColorGradeFilterGroup;
import app.effect.adjust.ExposureEffect;
import app.effect.blend.ExtraEffects;
import app.effect.blend.ImageBlendEffect;
import app.effect.coloroverlay.ColorOverlayEffect;
import app.effect.hue.HueEffect;
import app.effect.lookup.LookupFilter;
import app.effect.matrix.ColorMatrixEffect;
import app.effect.noise.NoiseEffect;
import app.effect.tone.GrainEffect;
import app.filter.ui.SoftEleganceFilter;
import app.gl.BaseFilter;
import app.gl.BilateralBlurFilter;
import app.gl.ContrastFilter;
import app.gl.ExposureFilter;
import app.gl.ImageFilterGroup;
import app.gl.SmoothEffect;
import filter.ColorGradientFilter;
import filters.FilterMenu;

@RunWith(RobolectricTestRunner.class)
public class FilterFactoryTest {
    /**
     * The application context is what the factory uses to decode table images.
     */
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachIdGroupBuildsTheEffectsItNames() {
        // lookup table only: the table image is decoded into the filter
        LookupFilter lut = (LookupFilter) FilterFactory.createFilter(context, 39);
        assertNotNull(lut.bitmap);
        // lookup table plus steps, in the order written
        assertChain(357, LookupFilter.class, ShadowOverlayEffect.class);
        assertChain(2042, ImageBlendEffect.class, ExposureEffect.class, LookupFilter.class);
        // parametric chains
        assertChain(5, SmoothEffect.class, ExposureEffect.class, HueEffect.class, ColorOverlayEffect.class);
        assertChain(64, ImageBlendEffect.class, ExposureEffect.class, HueEffect.class, ColorGradientFilter.class, ColorMatrixEffect.class);
        // single special effects
        assertSingle(69, ColorGradeFilterGroup.class);
        assertSingle(1008, SoftEleganceFilter.class);
        assertSingle(1000, VignetteEffect.class);
        assertSingle(1001, BilateralBlurFilter.class);
        assertSingle(1002, ContrastFilter.class);
        assertSingle(1004, ExposureFilter.class);
        assertSingle(1030, NoiseEffect.class);
        assertSingle(70, ExtraEffects.GradientEffect.class);
        assertSingle(3001, GrainEffect.class);
        // flagged effects are active, so the renderer runs the focus blur after them
        assertTrue(FilterFactory.createFilter(context, 1000).isActive());
        // "Original" and unknown ids are the identity
        assertSingle(0, BaseFilter.class);
        // An unknown id such as 123456 gives a plain BaseFilter, the same as id 0.
        assertSingle(123456, BaseFilter.class);

        // every id of the filter list and of the multi-filter defaults builds, with its table
        List<Integer> ids = new ArrayList<>();
        for (FilterMenu.Item item : FilterMenu.items) {
            ids.add(item.id);
        }
        for (int id : new int[]{203, 24, 54, 2201, 303, 2018, 2019, 224, 2053, 305, 225, 2021, 132, 201, 60, 59, 128, 99,
                56, 206, 19, 221, 90, 86, 102, 101, 44, 211, 88, 23, 26}) {
            ids.add(id);
        }
        // Each id must build a filter, and lookup filters must also have a decoded table.
        for (int id : ids) {
            BaseFilter filter = FilterFactory.createFilter(context, id);
            assertNotNull("filter " + id, filter);
            if (filter instanceof LookupFilter) {
                assertNotNull("table of " + id, ((LookupFilter) filter).bitmap);
            }
        }
    }

    @Test
    public void groupsRunTheirStagesInTheOrderTheirCodeGives() {
        ColorGradeFilterGroup grade = (ColorGradeFilterGroup) FilterFactory.createFilter(context, 69);
        // Size and input texture are set before bindFramebuffer, and the wiring is checked after
        // it.
        grade.setOutputSize(8, 8);
        grade.setTexture(99);
        grade.bindFramebuffer();
        // The input texture 99 feeds contrast, whose output feeds color.
        assertEquals(99, grade.contrastFilter.inputTextureId);
        assertEquals(grade.contrastFilter.getTextureId(), grade.colorFilter.inputTextureId);
        assertEquals(grade.colorFilter.getTextureId(), grade.downscalingFilter.inputTextureId);
        // Color's output goes to both the downscale and the blur, and the blur takes the
        // downscaled image as its second input and gives the group's output.
        assertEquals(grade.colorFilter.getTextureId(), grade.blurFilter.inputTextureId);
        assertEquals(grade.downscalingFilter.getTextureId(), grade.blurFilter.secondTextureId);
        assertEquals(grade.blurFilter.getTextureId(), grade.getTextureId());

        SoftEleganceFilter soft = (SoftEleganceFilter) FilterFactory.createFilter(context, 1008);
        soft.setOutputSize(8, 8);
        soft.setTexture(99);
        soft.bindFramebuffer();
        // Texture 99 goes to the first lookup. Its output feeds both contrast and saturation,
        // saturation also takes contrast's output as second input, and the second lookup turns
        // saturation's result into the group output.
        assertEquals(99, soft.lookupOne.inputTextureId);
        assertEquals(soft.lookupOne.getTextureId(), soft.contrast.inputTextureId);
        assertEquals(soft.lookupOne.getTextureId(), soft.saturation.inputTextureId);
        assertEquals(soft.contrast.getTextureId(), soft.saturation.secondTextureId);
        assertEquals(soft.saturation.getTextureId(), soft.lookupTwo.inputTextureId);
        assertEquals(soft.lookupTwo.getTextureId(), soft.getTextureId());
    }

    /**
     * Compares exact classes, so a subclass of the expected type fails.
     */
    void assertSingle(int id, Class<?> type) {
        assertEquals("filter " + id, type, FilterFactory.createFilter(context, id).getClass());
    }

    /**
     * The cast fails for ids that do not build a group. The size is checked first, so the step
     * loop stays inside the list.
     */
    void assertChain(int id, Class<?>... types) {
        ImageFilterGroup group = (ImageFilterGroup) FilterFactory.createFilter(context, id);
        assertEquals("filter " + id, types.length, group.filters.size());
        for (int i = 0; i < types.length; i++) {
            assertEquals("filter " + id + " step " + i, types[i], group.filters.get(i).getClass());
        }
    }
}
