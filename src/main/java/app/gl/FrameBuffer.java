/*
 * Wraps one GL framebuffer whose colour attachment 0 is an RGBA texture of the stored width and
 * height. resize rebuilds both objects only when the size changes, deleting the old pair through
 * release first. release deletes the GL objects, while reset only zeroes the fields, and isValid
 * judges by size alone. Every GL call here needs a current GLES 2.0 context.
 */
package app.gl;

import android.opengl.GLES20;

public class FrameBuffer {
    public int framebufferId;
    public int textureId;
    public int width;
    public int height;

    /**
     * Forgets the ids and size without deleting anything, so any GL objects still held are not
     * freed.
     */
    public void reset() {
        width = 0;
        height = 0;
        framebufferId = 0;
        textureId = 0;
    }

    /**
     * The > 0 checks mean a second call, or a call on a reset instance, issues no GL deletes.
     */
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
     * Example: resize(640, 480) twice allocates once; the second call matches the stored size and
     * does nothing.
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
            // Null data allocates width*height*4 bytes of undefined contents for the texture bound
            // to GL_TEXTURE_2D.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GlUtil.checkGlError("glTexImage2D");
            textureId = currentTextureId;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, currentTextureId, 0);
            GlUtil.checkGlError("glTexImage2D");
            int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
            // On failure the new framebuffer stays bound and its
            // ids stay set; on success both bindings are returned to 0.
            if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
                throw new RuntimeException("Framebuffer not complete, status=" + status + ", width:" + width + " height:" + height);
            } else {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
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
