/*
 * The shader gives the centre weight 1 and each of the 25 samples on a 5x5 grid at most 0.05, less
 * as its colour moves away from the centre's. It then mixes that weighted average with the centre
 * by intensity.
 */
package app.gl;

import android.opengl.GLES20;

/**
 * Skin smoothing: an edge-keeping (bilateral) blur mixed into the image by intensity.
 */
public class BlurFilter extends DistanceBlurFilter {
    public float intensity;

    public BlurFilter() {
        // Colour distance covers all four channels. With factor 4, a neighbour 0.1 away weighs
        // 0.05 × 0.6 = 0.03, and one 0.25 or more away weighs 0. On a flat area the total weight
        // is 2.25, so the centre keeps about 47%.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                "varying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform highp float texelWidthOffset;\nuniform highp float texelHeightOffset;\nuniform mediump float distanceNormalizationFactor;\nuniform lowp float intensity;\n\nvoid main()\n{\n    lowp vec4 centre = texture2D(inputImageTexture, textureCoordinate);\n    lowp vec4 sum = centre;\n    lowp float total = 1.0;\n    for (int i = -2; i <= 2; i++) {\n        for (int j = -2; j <= 2; j++) {\n            highp vec2 offset = vec2(float(i) * texelWidthOffset, float(j) * texelHeightOffset);\n            lowp vec4 sample = texture2D(inputImageTexture, textureCoordinate + offset);\n            lowp float w = 0.05 * (1.0 - min(distance(centre, sample) * distanceNormalizationFactor, 1.0));\n            sum += sample * w;\n            total += w;\n        }\n    }\n    gl_FragColor = mix(centre, sum / total, intensity);\n}");
        this.texelWidthOffset = 1.5f;
        this.texelHeightOffset = 1.5f;
        this.distanceNormalizationFactor = 4.0f;
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Uploaded after the parent's uniforms; intensity 0 returns the input unchanged.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "intensity"), intensity);
    }
}
