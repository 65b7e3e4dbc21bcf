/*
 * Builds a fragment shader by pasting the body into a main that first samples the input into c at
 * uv, with a luma helper declared above it. After linking, onInit looks up the amount, color and
 * texel uniforms once. Before every draw, onDrawArraysPre uploads the current field values, so a
 * change to amount or color shows on the next draw.
 */
package app.effect;

import android.graphics.Color;
import android.opengl.GLES20;

import app.gl.BaseFilter;

/**
 * A one-pass colour effect. The body works on the input colour c at uv and sets gl_FragColor; it
 * can read the uniforms amount, color (a colour as rgba 0..1) and texel (one pixel in uv units).
 */
public class ShaderEffect extends BaseFilter {
    public float amount;
    public float[] color = {0.0f, 0.0f, 0.0f, 1.0f};
    public int amountLocation;
    public int colorLocation;
    public int texelLocation;

    public ShaderEffect(String body, float amount) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                "precision highp float;\nvarying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform float amount;\nuniform vec4 color;\nuniform vec2 texel;\n"
                        + "float luma(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }\n"
                        + "void main()\n{\n    vec2 uv = textureCoordinate;\n    vec4 c = texture2D(inputImageTexture, uv);\n" + body + "\n}");
        this.amount = amount;
    }

    /**
     * Replaces the array with channel/255 values in rgba order; for example 0xFF808080 becomes
     * about 0.502, 0.502, 0.502, 1.0.
     */
    public void setColor(int argb) {
        color = new float[]{Color.red(argb) / 255.0f, Color.green(argb) / 255.0f, Color.blue(argb) / 255.0f, Color.alpha(argb) / 255.0f};
    }

    @Override
    public void onInit() {
        super.onInit();
        // Runs after super.onInit so programHandle is linked. A uniform the body never reads is
        // dropped by the GLSL compiler, its location is -1, and GL ignores uploads to it.
        amountLocation = GLES20.glGetUniformLocation(programHandle, "amount");
        colorLocation = GLES20.glGetUniformLocation(programHandle, "color");
        texelLocation = GLES20.glGetUniformLocation(programHandle, "texel");
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glUniform1f(amountLocation, amount);
        GLES20.glUniform4f(colorLocation, color[0], color[1], color[2], color[3]);
        // One pixel in uv units, taken from the output size: 1/1080 for width 1080. Math.max keeps
        // a zero size from dividing by zero.
        GLES20.glUniform2f(texelLocation, 1.0f / Math.max(outputWidth, 1), 1.0f / Math.max(outputHeight, 1));
    }
}
