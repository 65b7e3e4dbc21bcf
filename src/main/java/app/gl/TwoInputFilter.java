/*
 * Extends BaseFilter with a second sampler fed by a stored texture id. setTextureId routes type 1
 * into secondTextureId, onInit looks up the sampler's location, and each draw binds that texture
 * to unit 1. onInit must run before the first draw.
 */
package app.gl;

import android.opengl.GLES20;

/**
 * A filter with two samplers: index 0 (inputImageTexture) takes the group's input, index 1
 * (inputImageTexture2) takes the chain input, which is the default index.
 */
public class TwoInputFilter extends BaseFilter {
    public int secondTextureId;
    public int secondTextureHandle;

    public TwoInputFilter(String fragmentShader) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentShader);
    }

    @Override
    public int getDefaultTextureId() {
        return 1;
    }

    @Override
    public int getExtraTextureCount() {
        return 1;
    }

    @Override
    public void setTextureId(int texId, int type) {
        if (type == 1) {
            secondTextureId = texId;
        } else {
            super.setTextureId(texId, type);
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        secondTextureHandle = GLES20.glGetUniformLocation(programHandle, "inputImageTexture2");
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Binds the second texture on unit 1 and points the sampler at 1, then makes unit 0 active
        // again so that later texture calls do not rebind unit 1.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondTextureId);
        GLES20.glUniform1i(secondTextureHandle, 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }
}
