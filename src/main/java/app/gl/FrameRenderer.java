/*
 * A GlFilter with no shaders of its own. FLIP_H swaps in FLIP_VERTEX_BUFFER, FLIP_V swaps in
 * ROTATE_VERTEX_BUFFER, and FLIP_NONE keeps GlFilter's vertex buffer.
 */
package app.gl;

/**
 * Copies a texture into its own framebuffer, mirrored as its FlipMode says.
 */
public class FrameRenderer extends GlFilter {
    public enum FlipMode {FLIP_NONE, FLIP_H, FLIP_V}

    public FrameRenderer(FlipMode flipMode) {
        super();
        if (flipMode == FlipMode.FLIP_H) {
            vertexBuffer = FLIP_VERTEX_BUFFER;
        } else if (flipMode == FlipMode.FLIP_V) {
            vertexBuffer = ROTATE_VERTEX_BUFFER;
        }
    }
}
