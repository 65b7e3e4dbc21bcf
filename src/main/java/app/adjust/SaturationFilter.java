/*
 * Two-input GL filter whose fragment shader blends the RGB of the second texture over the first by
 * mixturePercent and keeps the first texture's alpha.
 */
package app.adjust;

import android.opengl.GLES20;

import app.gl.TwoInputFilter;

/**
 * Mixes the second input (the chain input) over the first by mix: 0 keeps the first, 1 gives
 * the second.
 */
public class SaturationFilter extends TwoInputFilter {
    public float mix;

    public SaturationFilter(float mix) {
        super("varying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\nuniform lowp float mixturePercent;\n\nvoid main()\n{\n    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n    lowp vec4 top = texture2D(inputImageTexture2, textureCoordinate);\n    gl_FragColor = vec4(mix(base.rgb, top.rgb, mixturePercent), base.a);\n}");
        this.mix = mix;
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        // The uniform is set on every draw, so a change to mix takes effect on the next frame; for
        // example, mix 0.25 gives a quarter of the second input.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "mixturePercent"), mix);
    }
}
