/*
 * Runnable that makes the controller query and store GL_MAX_TEXTURE_SIZE; it must run where a GL
 * context is current.
 */
package app.gl;

public class TextureSizeTask implements Runnable {
    public final GlPreviewController controller;

    public TextureSizeTask(GlPreviewController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.queryMaxTextureSize();
    }
}
