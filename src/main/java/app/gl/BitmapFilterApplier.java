package app.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.IntBuffer;

public class BitmapFilterApplier implements Runnable {
    public final BaseFilter filter;
    public final float intensity;
    public final GlPreviewController controller;

    public BitmapFilterApplier(GlPreviewController controller, BaseFilter baseFilter, float intensity) {
        this.controller = controller;
        this.filter = baseFilter;
        this.intensity = intensity;
    }

    @Override
    public void run() {
        // Filter and intensity are applied to the renderer even when no bitmap is pending.
        this.controller.renderer.addFilter(this.filter);
        this.controller.renderer.setIntensity(this.intensity);
        RenderThread renderThread = this.controller.renderThread;
        Bitmap bitmap = renderThread.pendingBitmap;
        // The pending bitmap is taken before processing and stays null if any step fails.
        renderThread.pendingBitmap = null;
        if (bitmap != null) {
            // Upload errors return 0 here instead of throwing, which leaves the bitmap
            // unprocessed.
            int loadTexture = GlUtil.loadTexture(bitmap, false);
            if (loadTexture != 0) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                FrameRenderer frameRenderer = new FrameRenderer(FrameRenderer.FlipMode.FLIP_NONE);
                frameRenderer.setTexture(loadTexture);
                frameRenderer.setOutputSize(width, height);
                GLES20.glViewport(0, 0, width, height);
                frameRenderer.bindFramebuffer();
                FrameBuffer applyFilters = this.controller.renderer.applyFilters(frameRenderer.frameBuffer);
                FrameRenderer outputRenderer = new FrameRenderer(FrameRenderer.FlipMode.FLIP_NONE);
                outputRenderer.setTexture(applyFilters.textureId);
                outputRenderer.setOutputSize(applyFilters.width, applyFilters.height);
                outputRenderer.bindFramebuffer();
                FrameBuffer frameBuffer = outputRenderer.frameBuffer;
                // Filters are released only after the chain has drawn into outputRenderer's
                // framebuffer, which is read below.
                this.controller.renderer.releaseFilters();
                int outputWidth = frameBuffer.width;
                int outputHeight = frameBuffer.height;
                try {
                    int[] readPixels = GlUtil.readPixels(frameBuffer.framebufferId, outputWidth, outputHeight);
                    GlUtil.deleteTexture(loadTexture);
                    frameRenderer.destroy();
                    outputRenderer.destroy();
                    // Same size: the source bitmap is overwritten and stays pending. Otherwise a
                    // new bitmap takes its place and the source is left as is.
                    if (bitmap.getWidth() == outputWidth && bitmap.getHeight() == outputHeight) {
                        bitmap.copyPixelsFromBuffer(IntBuffer.wrap(readPixels));
                        this.controller.renderThread.pendingBitmap = bitmap;
                        return;
                    }
                    Bitmap createBitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
                    createBitmap.copyPixelsFromBuffer(IntBuffer.wrap(readPixels));
                    this.controller.renderThread.pendingBitmap = createBitmap;
                } catch (OutOfMemoryError e) {
                    GlUtil.deleteTexture(loadTexture);
                    frameRenderer.destroy();
                    outputRenderer.destroy();
                    throw e;
                } catch (Throwable error) {
                    GlUtil.deleteTexture(loadTexture);
                    frameRenderer.destroy();
                    outputRenderer.destroy();
                    throw error;
                }
            }
        }
    }
}
