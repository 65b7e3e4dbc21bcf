package app.gl;

import android.opengl.GLES20;

/**
 * An offscreen color target: one RGBA texture attached to one framebuffer object. An id of 0 means
 * "none", and release only deletes ids above 0.
 */
public class FrameBuffer {
    public int framebufferId;
    public int textureId;
    public int width;
    public int height;

    public void reset() {
        width = 0;
        height = 0;
        framebufferId = 0;
        textureId = 0;
    }

    public final void release() {
        int[] temp = new int[1];
        if (textureId > 0) {
            temp[0] = textureId;
            GLES20.glDeleteTextures(1, temp, 0);
            textureId = 0;
        }

        if (framebufferId > 0) {
            temp[0] = framebufferId;
            GLES20.glDeleteFramebuffers(1, temp, 0);
            framebufferId = 0;
        }
        width = 0;
        height = 0;
    }

    /**
     * Does nothing when the size is unchanged; otherwise it frees the old objects and builds new
     * ones. width and height are stored before allocation, so if building throws, a repeat call
     * with the same size returns without rebuilding.
     */
    public void resize(int width, int height) {
        if (width != this.width || height != this.height) {
            release();
            this.width = width;
            this.height = height;
            int[] temp = new int[1];
            GLES20.glGenFramebuffers(1, temp, 0);
            framebufferId = temp[0];
            int currentTextureId = GlUtil.createTexture();
            // glTexImage2D fills whichever texture is bound to GL_TEXTURE_2D, so this call must
            // follow createTexture. The format is RGBA with one unsigned byte per channel; null
            // data allocates storage with undefined contents.
            GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, null);
            GlUtil.checkGlError("glTexImage2D");
            textureId = currentTextureId;
            GLES20.glBindFramebuffer(36160, framebufferId);
            // 36064 is GL_COLOR_ATTACHMENT0.
            GLES20.glFramebufferTexture2D(36160, 36064, 3553, currentTextureId, 0);
            GlUtil.checkGlError("glTexImage2D");
            int status = GLES20.glCheckFramebufferStatus(36160);
            // 36053 is GL_FRAMEBUFFER_COMPLETE. On failure the new framebuffer stays bound and its
            // ids stay set; on success both bindings are returned to 0.
            if (status != 36053) {
                throw new RuntimeException("Framebuffer not complete, status=" + status + ", width:" + width + " height:" + height);
            } else {
                GLES20.glBindTexture(3553, 0);
                GLES20.glBindFramebuffer(36160, 0);
                GlUtil.checkGlError("prepareFrameBuffer");
            }
        }
    }

    public boolean isValid() {
        return width != 0 && height != 0;
    }

    public FrameBuffer() {
        reset();
    }
}
