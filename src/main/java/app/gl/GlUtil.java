/*
 * Static GLES 2.0 helpers used by the filters and capture tasks. They cover error checks that log
 * and can throw, texture creation and upload from a Bitmap, direct float buffers, framebuffer
 * readback into an int array, and reading text from a raw resource. Every GL call here needs a GL
 * context current on the calling thread.
 */
package app.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import util.IoUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class GlUtil {
    static {
        Matrix.setIdentityM(new float[16], 0);
    }

    public static boolean checkGlError(String op) {
        return checkGlError(op, true);
    }

    public static boolean checkGlError(String op, boolean throwOnError) {
        // glGetError returns and clears one pending error flag, so an error left by an earlier
        // call will be reported under this op.
        int error = GLES20.glGetError();
        if (error == GLES20.GL_NO_ERROR) {
            return true;
        }
        String message = op + ": glError 0x" + Integer.toHexString(error);
        Log.e("GlUtil", message);
        if (throwOnError) {
            throw new RuntimeException(message);
        }
        return false;
    }

    public static void checkLocation(int location, String name) {
        // glGetUniformLocation and glGetAttribLocation return -1 for a missing name; 0 is a valid
        // location.
        if (location >= 0) {
            return;
        }
        throw new RuntimeException("Unable to locate '" + name + "' in program");
    }

    public static int loadTexture(Bitmap bitmap) {
        return loadTexture(bitmap, true);
    }

    public static int loadTexture(Bitmap bitmap, boolean throwOnError) {
        int textureId = createTexture();
        // Uploads into the texture that createTexture just bound, at mip level 0 with no border.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // With throwOnError false, a failed upload deletes the new texture and returns 0, which
        // callers test for.
        if (!checkGlError("GLUtils.texImage2D", throwOnError)) {
            deleteTexture(textureId);
            textureId = 0;
        }
        return textureId;
    }

    public static FloatBuffer createFloatBuffer(float[] values) {
        // Four bytes per float; the buffer is direct and in native byte order because GL reads
        // client arrays from native memory.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        floatBuffer.put(values);
        // Rewinds the buffer after put, so GL reads from the first element.
        floatBuffer.position(0);
        return floatBuffer;
    }

    public static void deleteTexture(int textureId) {
        // Id 0 is treated as "no texture" and ignored.
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }

    public static int createTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        int textureId = textures[0];
        checkGlError("glGenTextures");
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // GLES 2.0 allows non-power-of-two textures only with clamp-to-edge wrapping and no
        // mipmaps, which these parameters satisfy.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("glTexParameteri");
        return textureId;
    }

    public static int[] readPixels(int framebufferId, int width, int height) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glViewport(0, 0, width, height);
        // One int holds one RGBA pixel, so 1080x1920 needs 2,073,600 ints (about 8 MB). GL returns
        // rows starting from the bottom.
        IntBuffer pixels = IntBuffer.allocate(width * height);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        checkGlError("glReadPixels");
        return pixels.array();
    }

    public static String readRawResource(Context context, int resId) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(resId)));
        StringBuilder sb = new StringBuilder();
        while (true) {
            try {
                String line = bufferedReader.readLine();
                if (line == null) {
                    bufferedReader.close();
                    return sb.toString();
                }
                // readLine strips line terminators, so '\n' is put back to keep shader line
                // structure. Any IOException returns null instead of partial text.
                sb.append(line);
                sb.append('\n');
            } catch (IOException e) {
                IoUtils.closeSilently(bufferedReader);
                return null;
            }
        }
    }
}
