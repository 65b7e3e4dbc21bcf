/*
 * Filter that pairs an inline pass-through vertex shader with the innerglow raw-resource fragment
 * shader. Before each draw it sets a black glow colour, glowStrength and the output size in
 * pixels.
 */
package app.gl;

import android.content.Context;
import android.opengl.GLES20;

import sweet.beauty.camera.R;

public class InnerGlowFilter extends BaseFilter {
    public float glowStrength = 0.1f;

    public InnerGlowFilter(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", GlUtil.readRawResource(context, R.raw.innerglow));
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Uniform locations are looked up by name on every draw. A name the shader lacks yields
        // -1, and GL silently ignores uploads to location -1.
        GLES20.glUniform4f(GLES20.glGetUniformLocation(this.programHandle, "glowColor"), 0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(this.programHandle, "glow"), this.glowStrength);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(this.programHandle, "pixelWidth"), (float) this.outputWidth);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(this.programHandle, "pixelHeight"), (float) this.outputHeight);
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void setOutputSize(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
        this.frameBuffer.resize(width, height);
    }
}
