/*
 * Blurs with a 3x3 kernel: 0.25 at the centre, 0.125 at the sides and 0.0625 at the corners. The
 * weights add up to 1, so flat areas keep their colour; level sets how many pixels apart the taps
 * are.
 */
package app.gl;

import android.opengl.GLES20;

/**
 * One-pass 9-tap Gaussian blur; the level is the tap spacing in texels.
 */
public class ContrastFilter extends BaseFilter {
    /**
     * At 0, every tap reads the centre and the image is unchanged.
     */
    public float level;
    /**
     * Looked up once after linking and reused at every draw.
     */
    public int levelLocation;
    public int texelLocation;

    public ContrastFilter(float level) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                "varying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform highp vec2 texel;\nuniform highp float level;\n\nvoid main()\n{\n    highp vec2 d = texel * level;\n    lowp vec4 sum = texture2D(inputImageTexture, textureCoordinate) * 0.25;\n    sum += texture2D(inputImageTexture, textureCoordinate + vec2(d.x, 0.0)) * 0.125;\n    sum += texture2D(inputImageTexture, textureCoordinate - vec2(d.x, 0.0)) * 0.125;\n    sum += texture2D(inputImageTexture, textureCoordinate + vec2(0.0, d.y)) * 0.125;\n    sum += texture2D(inputImageTexture, textureCoordinate - vec2(0.0, d.y)) * 0.125;\n    sum += texture2D(inputImageTexture, textureCoordinate + d) * 0.0625;\n    sum += texture2D(inputImageTexture, textureCoordinate - d) * 0.0625;\n    sum += texture2D(inputImageTexture, textureCoordinate + vec2(d.x, -d.y)) * 0.0625;\n    sum += texture2D(inputImageTexture, textureCoordinate + vec2(-d.x, d.y)) * 0.0625;\n    gl_FragColor = sum;\n}");
        this.level = level;
    }

    /**
     * Takes effect at the next draw.
     */
    public void setLevel(float level) {
        this.level = level;
    }

    @Override
    public void onInit() {
        super.onInit();
        levelLocation = GLES20.glGetUniformLocation(programHandle, "level");
        texelLocation = GLES20.glGetUniformLocation(programHandle, "texel");
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glUniform1f(levelLocation, level);
        // Tap steps come from the output size: width 1000 with level 2 puts the side taps 0.002
        // away in uv. Math.max keeps a zero size from dividing by zero.
        GLES20.glUniform2f(texelLocation, 1.0f / Math.max(outputWidth, 1), 1.0f / Math.max(outputHeight, 1));
    }
}
