/*
 * Installs a filter and an intensity on the controller's renderer. If the render thread holds a
 * pending bitmap, it uploads that bitmap as a texture, draws it through the renderer's filter
 * chain and reads the result back. The filtered bitmap then goes back into the same pending slot.
 * The slot is cleared first, so if the texture upload fails the bitmap is not put back. Once
 * readback begins, the source texture and both framebuffer renderers are released on every path,
 * including when an error is thrown.
 */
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
        this.controller.renderer.addFilter(this.filter);
        this.controller.renderer.setIntensity(this.intensity);
        RenderThread renderThread = this.controller.renderThread;
        Bitmap bitmap = renderThread.pendingBitmap;
        renderThread.pendingBitmap = null;
        if (bitmap != null) {
            // The non-throwing variant returns 0 on a GL upload error, and that skips the whole
            // pass.
            int textureId = GlUtil.loadTexture(bitmap, false);
            if (textureId != 0) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                FrameRenderer frameRenderer = new FrameRenderer(FrameRenderer.FlipMode.FLIP_NONE);
                frameRenderer.setTexture(textureId);
                frameRenderer.setOutputSize(width, height);
                // The viewport must match the bitmap before the first draw so that the full image
                // lands in the framebuffer.
                GLES20.glViewport(0, 0, width, height);
                frameRenderer.bindFramebuffer();
                // The chain's output buffer may differ in size from the bitmap, which is why the
                // sizes are compared before reuse.
                FrameBuffer filtered = this.controller.renderer.applyFilters(frameRenderer.frameBuffer);
                // A second FLIP_NONE pass copies the filtered texture into a framebuffer this
                // method owns, and the readback comes from that copy.
                FrameRenderer outputRenderer = new FrameRenderer(FrameRenderer.FlipMode.FLIP_NONE);
                outputRenderer.setTexture(filtered.textureId);
                outputRenderer.setOutputSize(filtered.width, filtered.height);
                outputRenderer.bindFramebuffer();
                FrameBuffer frameBuffer = outputRenderer.frameBuffer;
                // The filtered image already sits in outputRenderer's buffer, so the filter chain
                // can be released before the pixels are read.
                this.controller.renderer.releaseFilters();
                int outputWidth = frameBuffer.width;
                int outputHeight = frameBuffer.height;
                try {
                    int[] pixels = GlUtil.readPixels(frameBuffer.framebufferId, outputWidth, outputHeight);
                    GlUtil.deleteTexture(textureId);
                    frameRenderer.destroy();
                    outputRenderer.destroy();
                    // When the sizes match (for example 1080x1920 in and out), the pixels are
                    // written into the original bitmap in place and no new allocation is made.
                    if (bitmap.getWidth() == outputWidth && bitmap.getHeight() == outputHeight) {
                        bitmap.copyPixelsFromBuffer(IntBuffer.wrap(pixels));
                        this.controller.renderThread.pendingBitmap = bitmap;
                        return;
                    }
                    Bitmap output = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
                    output.copyPixelsFromBuffer(IntBuffer.wrap(pixels));
                    this.controller.renderThread.pendingBitmap = output;
                } catch (OutOfMemoryError e) {
                    GlUtil.deleteTexture(textureId);
                    frameRenderer.destroy();
                    outputRenderer.destroy();
                    throw e;
                } catch (Throwable error) {
                    GlUtil.deleteTexture(textureId);
                    frameRenderer.destroy();
                    outputRenderer.destroy();
                    throw error;
                }
            }
        }
    }
}
