// Stand-in for the GPU (a Robolectric shadow of GLES20 and GLUtils), used by the start command and the tests.
package host;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.HashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Host part: a GPU whose every shader pass copies the texture on unit 0 into the bound
 * framebuffer's texture, placed by the quad's vertex and texture coordinates (so flips and turns
 * the app draws happen). Textures hold RGBA pixels, uploads and read-backs work, so
 * a picture run through the app's GL chain comes back as it went in. Quads land in the viewport.
 */
@Implements(GLES20.class)
public class SoftGpu extends ShadowGLES20 {
    /** texture id -> {width, height, pixels...} as ARGB ints, row 0 first */
    static final HashMap<Integer, int[][]> textures = new HashMap<>();
    static final HashMap<Integer, Integer> attachments = new HashMap<>();
    static final int[] units = new int[8];
    static int unit;
    static int framebuffer;
    static final FloatBuffer[] attributes = new FloatBuffer[2];
    /** the texture standing for the GL surface, framebuffer 0 (see HostGlSurfaceView) */
    static final int SURFACE = -1;
    static int[] viewport;

    @Resetter
    public static void reset() {
        textures.clear();
        attachments.clear();
        java.util.Arrays.fill(units, 0);
        unit = 0;
        framebuffer = 0;
        attributes[0] = attributes[1] = null;
        viewport = null;
    }

    @Implementation
    protected static void glViewport(int x, int y, int width, int height) {
        viewport = new int[]{x, y, width, height};
    }

    @Implementation
    protected static void glActiveTexture(int texture) {
        unit = texture - GLES20.GL_TEXTURE0;
    }

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        // The target is ignored. GLES keeps one binding per target on each unit, but here a unit
        // holds a single texture.
        units[unit] = texture;
    }

    @Implementation
    protected static void glTexImage2D(int target, int level, int internalformat, int width, int height,
            int border, int format, int type, Buffer pixels) {
        // The pixels argument is ignored. GLES fills the texture from it, but here the texture
        // always starts all zero, whatever data was passed.
        textures.put(units[unit], new int[][]{{width, height}, new int[width * height]});
    }

    @Implementation
    protected static void glBindFramebuffer(int target, int id) {
        framebuffer = id;
    }

    @Implementation
    protected static void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level) {
        attachments.put(framebuffer, texture);
    }

    @Implementation
    protected static int glGetAttribLocation(int program, String name) {
        // The program is ignored and every other name gives 2, while GLES gives -1 for an
        // attribute the program does not have.
        return name.equals("position") ? 0 : name.equals("inputTextureCoordinate") ? 1 : 2;
    }

    @Implementation
    protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer buffer) {
        if (buffer instanceof FloatBuffer && index < 2) {
            // Size and stride are ignored. The draw always reads two packed floats per vertex,
            // whatever layout GLES was told.
            attributes[index] = ((FloatBuffer) buffer).duplicate();
        }
    }

    /**
     * A quad (triangle strip of 4) fills its box of the target, each pixel taking the unit-0
     * texel at its texture coordinate; anything else copies the whole texture.
     */
    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        // The program, mode and first are ignored. GLES runs the bound shaders, but here every
        // draw copies the unit-0 texture.
        int[][] src = textures.get(units[0]);
        Integer target = attachments.get(framebuffer);
        int[][] dst = target == null ? null : textures.get(target);
        if (src == null || dst == null || src == dst) {
            return;
        }
        int sw = src[0][0], sh = src[0][1], dw = dst[0][0], dh = dst[0][1];
        FloatBuffer pos = attributes[0], tex = attributes[1];
        if (count != 4 || pos == null || tex == null) {
            int[] pixels = new int[dw * dh];
            for (int y = 0; y < dh; y++) {
                for (int x = 0; x < dw; x++) {
                    pixels[y * dw + x] = src[1][(y * sh / dh) * sw + x * sw / dw];
                }
            }
            dst[1] = pixels;
            return;
        }
        float xmin = 1, xmax = -1, ymin = 1, ymax = -1;
        for (int i = 0; i < 4; i++) {
            float px = pos.get(pos.position() + i * 2), py = pos.get(pos.position() + i * 2 + 1);
            xmin = Math.min(xmin, px); xmax = Math.max(xmax, px); ymin = Math.min(ymin, py); ymax = Math.max(ymax, py);
        }
        float[][] corners = new float[4][];
        for (int i = 0; i < 4; i++) {
            float px = pos.get(pos.position() + i * 2), py = pos.get(pos.position() + i * 2 + 1);
            corners[(px > (xmin + xmax) / 2 ? 1 : 0) + (py > (ymin + ymax) / 2 ? 2 : 0)] =
                    new float[]{tex.get(tex.position() + i * 2), tex.get(tex.position() + i * 2 + 1)};
        }
        int[] pixels = dst[1].clone();
        int[] port = viewport == null ? new int[]{0, 0, dw, dh} : viewport;
        for (int y = Math.max(0, port[1]); y < Math.min(dh, port[1] + port[3]); y++) {
            float v = (((y - port[1] + 0.5f) / port[3] * 2 - 1) - ymin) / (ymax - ymin);
            for (int x = Math.max(0, port[0]); x < Math.min(dw, port[0] + port[2]); x++) {
                float u = (((x - port[0] + 0.5f) / port[2] * 2 - 1) - xmin) / (xmax - xmin);
                if (u < 0 || u > 1 || v < 0 || v > 1 || corners[0] == null || corners[1] == null || corners[2] == null || corners[3] == null) {
                    continue;
                }
                float s = (corners[0][0] * (1 - u) + corners[1][0] * u) * (1 - v) + (corners[2][0] * (1 - u) + corners[3][0] * u) * v;
                float t = (corners[0][1] * (1 - u) + corners[1][1] * u) * (1 - v) + (corners[2][1] * (1 - u) + corners[3][1] * u) * v;
                int sx = Math.max(0, Math.min(sw - 1, (int) (s * sw))), sy = Math.max(0, Math.min(sh - 1, (int) (t * sh)));
                pixels[y * dw + x] = src[1][sy * sw + sx];
            }
        }
        dst[1] = pixels;
    }

    @Implementation
    protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
        Integer texture = attachments.get(framebuffer);
        int[][] src = texture == null ? null : textures.get(texture);
        if (src == null) {
            return;
        }
        // the bytes of a pixel in the order this host's bitmaps keep them (a device's GPU writes
        // RGBA, its bitmaps' order)
        Bitmap probe = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        probe.eraseColor(0xff0000ff);
        ByteBuffer order = ByteBuffer.allocate(4);
        probe.copyPixelsToBuffer(order);
        boolean bgra = order.get(0) == (byte) 0xff;
        ByteBuffer bytes = ByteBuffer.allocate(width * height * 4).order(java.nio.ByteOrder.nativeOrder());
        // x, y, format and type are ignored. GLES reads the given rectangle, but here pixels are
        // read from the start of the attached texture.
        for (int i = 0; i < width * height && i < src[1].length; i++) {
            int c = src[1][i];
            bytes.put(i * 4, (byte) (bgra ? c : c >> 16)).put(i * 4 + 1, (byte) (c >> 8))
                    .put(i * 4 + 2, (byte) (bgra ? c >> 16 : c)).put(i * 4 + 3, (byte) (c >>> 24));
        }
        if (pixels instanceof IntBuffer) {
            ((IntBuffer) pixels).put(0, bytes.asIntBuffer(), 0, width * height);
        } else {
            ((ByteBuffer) pixels).put(0, bytes, 0, width * height * 4);
        }
    }

    /** Uploads a bitmap into the bound texture. */
    @Implements(GLUtils.class)
    public static class SoftGLUtils {
        @Implementation
        protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
            upload(units[unit], bitmap);
        }
    }

    static void upload(int texture, Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        textures.put(texture, new int[][]{{bitmap.getWidth(), bitmap.getHeight()}, pixels});
    }
}
