/*
 * Renders a captured or imported bitmap through the controller's filter chain, applies the mirror
 * flip chosen by flipModeFor and reads the pixels back. The result is handed to the callback on
 * the UI thread. The effect overlay is switched into capture mode for this one pass only. The
 * source bitmap becomes the result when the sizes match and is recycled otherwise, so callers must
 * not touch it after running this task.
 */
package app.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.IntBuffer;

import sweet.beauty.beaut.inter.model.PhotoUi;

public class BitmapFilterTask implements Runnable {
    public final Bitmap bitmap;
    public final boolean mirror;
    public final int rotation;
    public final boolean keepMirror;
    public final GlPreviewController.ResultCallback callback;
    public final boolean imported;
    public final GlPreviewController controller;

    public BitmapFilterTask(GlPreviewController controller, Bitmap bitmap, boolean mirror, int rotation, boolean keepMirror, GlPreviewController.ResultCallback resultCallback, boolean imported) {
        this.controller = controller;
        this.bitmap = bitmap;
        this.mirror = mirror;
        this.rotation = rotation;
        this.keepMirror = keepMirror;
        this.callback = resultCallback;
        this.imported = imported;
    }

    @Override
    public void run() {
        final Bitmap result;
        // Uses the throwing variant, so a GL upload error raises an exception; the callback only
        // runs when a texture is produced.
        int textureId = GlUtil.loadTexture(bitmap);
        if (textureId != 0) {
            System.currentTimeMillis();
            GLES20.glViewport(0, 0, bitmap.getWidth(), bitmap.getHeight());
            FrameRenderer frameRenderer = new FrameRenderer(FrameRenderer.FlipMode.FLIP_NONE);
            frameRenderer.setTexture(textureId);
            frameRenderer.setOutputSize(bitmap.getWidth(), bitmap.getHeight());
            frameRenderer.bindFramebuffer();
            // The source has already been drawn into frameRenderer's framebuffer, so its texture
            // can be freed before filtering.
            GlUtil.deleteTexture(textureId);
            EffectFilter effectFilter = controller.renderer.overlay;
            if (effectFilter != null) {
                // captureMode is true only around applyFilters and is cleared right after, so
                // later preview frames render with it off.
                effectFilter.captureMode = true;
            }
            FrameBuffer filtered = controller.renderer.applyFilters(frameRenderer.frameBuffer);
            EffectFilter overlay = controller.renderer.overlay;
            if (overlay != null) {
                overlay.captureMode = false;
            }
            // For example, mirror=true, rotation=90 and keepMirror=false give FLIP_V;
            // keepMirror=true always gives FLIP_NONE.
            FrameRenderer outputRenderer = new FrameRenderer(controller.flipModeFor(mirror, rotation, keepMirror));
            outputRenderer.setTexture(filtered.textureId);
            outputRenderer.setOutputSize(filtered.width, filtered.height);
            outputRenderer.bindFramebuffer();
            FrameBuffer frameBuffer = outputRenderer.frameBuffer;
            int width = frameBuffer.width;
            int height = frameBuffer.height;
            int[] pixels = GlUtil.readPixels(frameBuffer.framebufferId, width, height);
            frameRenderer.destroy();
            outputRenderer.destroy();
            // Reuse the source bitmap when the output size matches
            if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
                bitmap.recycle();
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } else {
                result = bitmap;
            }
            // readPixels returns GL_RGBA bytes packed into ints, and these are copied unchanged
            // into the ARGB_8888 bitmap.
            result.copyPixelsFromBuffer(IntBuffer.wrap(pixels));
            // The callback is cast to PhotoUi, so any other ResultCallback implementation would
            // fail here with a ClassCastException.
            controller.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BitmapFilterTask bitmapFilterTask = BitmapFilterTask.this;
                    GlPreviewController.ResultCallback resultCallback = bitmapFilterTask.callback;
                    if (resultCallback != null) {
                        ((PhotoUi) resultCallback).onCaptured(result, bitmapFilterTask.rotation, bitmapFilterTask.imported);
                    }
                }
            });
        }
    }
}
