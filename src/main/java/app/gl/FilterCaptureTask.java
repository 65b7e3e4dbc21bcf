/*
 * Captures the renderer's last drawn frame at the view's width, with the height scaled to keep the
 * frame's aspect ratio, and applies the mirror flip from flipModeFor. Pixels are read on the
 * calling thread. The Bitmap is built inside runOnUiThread and passed to the callback as PhotoUi,
 * with imported set to false. Nothing happens when there is no last frame or its framebuffer id is
 * 0.
 */
package app.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.IntBuffer;

import sweet.beauty.beaut.inter.model.PhotoUi;

public class FilterCaptureTask implements Runnable {
    public final boolean mirror;
    public final int rotation;
    public final boolean keepMirror;
    public final GlPreviewController controller;
    public final GlPreviewController.ResultCallback callback;

    public FilterCaptureTask(GlPreviewController controller, boolean mirror, int rotation, boolean keepMirror, GlPreviewController.ResultCallback resultCallback) {
        this.controller = controller;
        this.mirror = mirror;
        this.rotation = rotation;
        this.keepMirror = keepMirror;
        this.callback = resultCallback;
    }

    @Override
    public void run() {
        GlPreviewController controller = this.controller;
        FrameBuffer frameBuffer = controller.renderer.lastFrame;
        if (frameBuffer != null && frameBuffer.framebufferId != 0) {
            int width = controller.view.getWidth();
            // For example, a 720x1280 frame in a view 1080 wide gives 1280*1080/720 = 1920.
            // Integer division truncates any remainder.
            final int height = (frameBuffer.height * width) / frameBuffer.width;
            final FrameRenderer frameRenderer = new FrameRenderer(this.controller.flipModeFor(mirror, rotation, keepMirror));
            frameRenderer.setTexture(frameBuffer.textureId);
            frameRenderer.setOutputSize(width, height);
            GLES20.glViewport(0, 0, width, height);
            frameRenderer.bindFramebuffer();
            // outputWidth and outputHeight were just set to width and height, so the array length
            // matches the bitmap built in the UI runnable.
            final int[] pixels = GlUtil.readPixels(frameRenderer.frameBuffer.framebufferId, frameRenderer.outputWidth, frameRenderer.outputHeight);
            frameRenderer.destroy();
            this.controller.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(IntBuffer.wrap(pixels));
                    FilterCaptureTask filterCaptureTask = FilterCaptureTask.this;
                    GlPreviewController.ResultCallback resultCallback = filterCaptureTask.callback;
                    if (resultCallback != null) {
                        int rotation = filterCaptureTask.rotation;
                        ((PhotoUi) resultCallback).onCaptured(bitmap, rotation, false);
                    }
                }
            });
        }
    }
}
