/*
 * The shader scales blue to 0..63 and picks two tiles of the table from it. It reads each tile at
 * the input red and green, mixes the two by the blue fraction, then mixes that with the input by
 * intensity. The bitmap is set first, uploaded once in onInit, bound to texture unit 1 before each
 * draw and deleted in destroy.
 */
package app.effect.lookup;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.gl.BaseFilter;
import app.gl.GlUtil;

/**
 * Maps colours through a 512x512 lookup table (8x8 tiles of 64x64, blue picks the tile).
 */
public class LookupFilter extends BaseFilter {
    /**
     * Read only in onInit while no texture exists, so a bitmap set after the upload is not used
     * until destroy has reset the id.
     */
    public Bitmap bitmap;
    public int lookupTextureId;
    /**
     * 0 keeps the input; 1 shows the table's colour.
     */
    public float intensity = 1.0f;

    public LookupFilter() {
        // Blue 0.5 gives 31.5: tile 31 is row 3, column 7, and tile 32 is row 4, column 0, mixed
        // half and half. The half-texel offsets put red 0 and red 1 on the centres of a tile's
        // first and last texels.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                "varying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\nuniform lowp float intensity;\n\nvoid main()\n{\n    highp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n    highp float blueColor = textureColor.b * 63.0;\n    highp vec2 quad1;\n    quad1.y = floor(floor(blueColor) / 8.0);\n    quad1.x = floor(blueColor) - (quad1.y * 8.0);\n    highp vec2 quad2;\n    quad2.y = floor(ceil(blueColor) / 8.0);\n    quad2.x = ceil(blueColor) - (quad2.y * 8.0);\n    highp vec2 texPos1;\n    texPos1.x = (quad1.x * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.r);\n    texPos1.y = (quad1.y * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.g);\n    highp vec2 texPos2;\n    texPos2.x = (quad2.x * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.r);\n    texPos2.y = (quad2.y * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.g);\n    lowp vec4 newColor = mix(texture2D(inputImageTexture2, texPos1), texture2D(inputImageTexture2, texPos2), fract(blueColor));\n    gl_FragColor = mix(textureColor, vec4(newColor.rgb, textureColor.w), intensity);\n}");
    }

    public LookupFilter setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    @Override
    public void onInit() {
        super.onInit();
        // The table is uploaded once the program is built, on the GL thread.
        if (lookupTextureId == 0 && bitmap != null && !bitmap.isRecycled()) {
            lookupTextureId = GlUtil.loadTexture(bitmap, false);
        }
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        // The table goes on unit 1 and the sampler is pointed there. Unit 0 is made active again
        // afterwards so later binds of the main input land on unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTextureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programHandle, "inputImageTexture2"), 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "intensity"), intensity);
    }

    @Override
    public void destroy() {
        GlUtil.deleteTexture(lookupTextureId);
        // Resetting to 0 lets a later onInit upload the bitmap again.
        lookupTextureId = 0;
        super.destroy();
    }
}
