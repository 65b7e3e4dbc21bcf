/*
 * Shader filter that sends three floats to its program before each draw: the horizontal and
 * vertical texel offsets and a distance normalization factor. onInit looks up the uniform
 * locations once the program exists. onDrawArraysPre uploads the current field values, so a change
 * to a field takes effect on the next draw.
 */
package app.gl;

import android.opengl.GLES20;

public class DistanceBlurFilter extends BaseFilter {
    public float distanceNormalizationFactor;
    public int distanceNormalizationLocation;
    public float texelHeightOffset;
    public float texelWidthOffset;
    public int texelHeightOffsetLocation;
    public int texelWidthOffsetLocation;

    public DistanceBlurFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Offsets are divided by a fixed 720 rather than the output size, so 1.0 becomes about
        // 0.00139 in texture units. Each upload is followed by checkGlError, which throws on any
        // GL error.
        GLES20.glUniform1f(this.texelWidthOffsetLocation, this.texelWidthOffset / 720.0f);
        GlUtil.checkGlError("mTexelWidthOffsetLocation");
        GLES20.glUniform1f(this.texelHeightOffsetLocation, this.texelHeightOffset / 720.0f);
        GlUtil.checkGlError("mTexelHeightOffsetLocation");
        GLES20.glUniform1f(this.distanceNormalizationLocation, this.distanceNormalizationFactor);
        GlUtil.checkGlError("mDistanceNormalizationFactorUniform");
    }

    @Override
    public void onInit() {
        super.onInit();
        this.texelWidthOffsetLocation = GLES20.glGetUniformLocation(this.programHandle, "texelWidthOffset");
        GlUtil.checkGlError("texelWidthOffset");
        this.texelHeightOffsetLocation = GLES20.glGetUniformLocation(this.programHandle, "texelHeightOffset");
        GlUtil.checkGlError("texelHeightOffset");
        this.distanceNormalizationLocation = GLES20.glGetUniformLocation(this.programHandle, "distanceNormalizationFactor");
        GlUtil.checkGlError("distanceNormalizationFactor");
    }
}
