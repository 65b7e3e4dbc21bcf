/*
 * Holds two rgba colours, a direction and an opacity for a fragment shader that a subclass
 * supplies. Before every draw it uploads all four, looking up each location by name. If the shader
 * lacks a name, the location is -1 and that upload is ignored.
 */
package app.effect.tone;

import android.graphics.Color;
import android.opengl.GLES20;

import app.gl.BaseFilter;

/**
 * A gradient from a start to an end colour across the image, horizontal (along x) or vertical.
 * The shader reads the uniforms color, color2, direction (0 horizontal, 1 vertical) and opacity.
 */
public class GradientFilter extends BaseFilter {
    public enum GradientDirection {
        HORIZONTAL, VERTICAL
    }

    /**
     * Opaque black until a setter runs.
     */
    public float[] colorStart = {0.0f, 0.0f, 0.0f, 1.0f};
    public float[] colorEnd = {0.0f, 0.0f, 0.0f, 1.0f};
    public GradientDirection direction = GradientDirection.HORIZONTAL;
    public float opacity = 1.0f;

    public GradientFilter(String fragmentShader) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentShader);
    }

    /**
     * Divides each channel by 255 into rgba order; for example 0x80FF0000 gives 1, 0, 0, about
     * 0.502.
     */
    public static float[] toRgba(int color) {
        return new float[]{Color.red(color) / 255.0f, Color.green(color) / 255.0f, Color.blue(color) / 255.0f, Color.alpha(color) / 255.0f};
    }

    public void setColorStart(int color) {
        colorStart = toRgba(color);
    }

    public void setColorEnd(int color) {
        colorEnd = toRgba(color);
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Each array is read as one vec4 from index 0.
        GLES20.glUniform4fv(GLES20.glGetUniformLocation(programHandle, "color"), 1, colorStart, 0);
        GLES20.glUniform4fv(GLES20.glGetUniformLocation(programHandle, "color2"), 1, colorEnd, 0);
        // The enum becomes the int that the shader compares with 0.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programHandle, "direction"), direction == GradientDirection.HORIZONTAL ? 0 : 1);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "opacity"), opacity);
    }
}
