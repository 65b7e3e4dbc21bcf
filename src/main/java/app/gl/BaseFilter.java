/*
 * Adds two hooks to GlFilter: initProgram runs the parent setup and then onInit, and prepareDraw
 * runs the parent setup and then onDrawArraysPre. This lets subclasses look up and upload uniforms
 * once programHandle is linked.
 */
package app.gl;

import java.nio.FloatBuffer;

/**
 * A GlFilter with hooks after linking (onInit) and before each draw (onDrawArraysPre), an active
 * flag and a strength. With no shaders given it copies its input unchanged.
 */
public class BaseFilter extends GlFilter {
    /**
     * GlPreviewRenderer reads this on its filter group to decide whether the focus blur runs.
     */
    public boolean active;
    /**
     * GlPreviewRenderer.setIntensity writes it on the filter group.
     */
    public float strength = 1.0f;
    // The full quad, used by groups that draw into part of their output.
    public FloatBuffer groupVertexBuffer = VERTEX_BUFFER;
    public FloatBuffer groupTextureBuffer = TEXTURE_BUFFER;

    public BaseFilter() {
        super();
    }

    public BaseFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void initProgram() {
        super.initProgram();
        onInit();
    }

    @Override
    public void prepareDraw() {
        super.prepareDraw();
        onDrawArraysPre();
    }

    public void onInit() {
    }

    public void onDrawArraysPre() {
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Returns this so calls can be chained.
     */
    public BaseFilter setActive(boolean active) {
        this.active = active;
        return this;
    }

    // A flagged filter is an active one; the renderer runs the focus blur after active filters.
    public void setFlagged(boolean flagged) {
        setActive(flagged);
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    // Number of textures besides the chain input; two-input filters return 1.
    public int getExtraTextureCount() {
        return 0;
    }
}
