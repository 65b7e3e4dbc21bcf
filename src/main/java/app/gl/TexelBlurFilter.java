/*
 * Shader filter that looks up its two texel-offset uniforms once in onInit and uploads the current
 * offset fields before every draw. A changed field applies on the next draw.
 */
package app.gl;

import android.opengl.GLES20;

public class TexelBlurFilter extends BaseFilter {
    public float texelHeightOffset;
    public float texelWidthOffset;
    public int texelHeightOffsetLocation;
    public int texelWidthOffsetLocation;

    public TexelBlurFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Offsets are divided by a fixed 720, so 2.0 becomes about 0.00278 in texture units
        // whatever the output size. checkGlError throws on any GL error.
        GLES20.glUniform1f(this.texelWidthOffsetLocation, this.texelWidthOffset / 720.0f);
        GlUtil.checkGlError("mTexelWidthOffsetLocation");
        GLES20.glUniform1f(this.texelHeightOffsetLocation, this.texelHeightOffset / 720.0f);
        GlUtil.checkGlError("mTexelHeightOffsetLocation");
    }

    @Override
    public void onInit() {
        super.onInit();
        this.texelWidthOffsetLocation = GLES20.glGetUniformLocation(this.programHandle, "texelWidthOffset");
        GlUtil.checkGlError("texelWidthOffset");
        this.texelHeightOffsetLocation = GLES20.glGetUniformLocation(this.programHandle, "texelHeightOffset");
        GlUtil.checkGlError("texelHeightOffset");
    }
}
