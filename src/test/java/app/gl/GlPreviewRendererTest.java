/*
 * Drives the camera preview through a real filter pick and one GL frame, then checks how the
 * renderer chains its filters by comparing each stage's input texture with the output texture of
 * the stage before it. onSurfaceCreated, onSurfaceChanged and onDrawFrame are called in that order
 * on the test thread with null GL arguments, so the whole chain runs synchronously before the
 * assertions.
 */
package app.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.editor.filter.CameraScreen;
import app.editor.filter.FilterController;
import sweet.beauty.beaut.inter.model.CameraActivity;
import sweet.beauty.beaut.inter.model.PhotoUi;
import sweet.beauty.camera.R;

@RunWith(RobolectricTestRunner.class)
public class GlPreviewRendererTest {
    @Test
    public void frameRunsSmoothingFilterFocusBlurAndOverlayInOrder() throws Exception {
        CameraActivity activity = CameraScreen.open();
        PhotoUi ui = activity.cameraModel.photoUi;
        FilterController filters = ui.maskCallback;
        activity.findViewById(R.id.rlt_cam_filter).performClick();
        filters.subMenu.findView(filters.findItem(filters.menuItems, 1000), false).performClick(); // an active (flagged) filter
        GlPreviewRenderer renderer = ui.cameraRenderer.renderer;
        // what the GL thread does for the view
        renderer.onSurfaceCreated(null, null);
        // 480×640 is the output size every framebuffer in the chain is sized to for this frame.
        renderer.onSurfaceChanged(null, 480, 640);
        renderer.onDrawFrame(null);

        // camera frame -> skin smoothing -> chosen filter, mixed with its input by intensity -> focus blur -> mask overlay
        assertEquals(renderer.cameraFilter.getTextureId(), renderer.exposureFilter.inputTextureId);
        assertEquals(renderer.exposureFilter.getTextureId(), renderer.filterGroup.inputTextureId);
        // exposureFilter's output feeds both filterGroup and intensityFilter, and the filtered
        // result arrives as intensityFilter's second texture, so intensityFilter can blend the
        // unfiltered and filtered images.
        assertEquals(renderer.exposureFilter.getTextureId(), renderer.intensityFilter.inputTextureId);
        assertEquals(renderer.filterGroup.getTextureId(), renderer.intensityFilter.secondTextureId);
        assertEquals(renderer.intensityFilter.getTextureId(), renderer.blurFilter.inputTextureId);
        assertEquals(renderer.blurFilter.getTextureId(), renderer.overlay.inputTextureId);
        // the last frame, kept for snapshots, is the overlay's output
        assertSame(renderer.overlay.getFrameBuffer(), renderer.lastFrame);
        // A nonzero texture id shows the overlay's framebuffer was actually allocated during the
        // frame.
        assertNotEquals(0, renderer.lastFrame.textureId);
    }
}
