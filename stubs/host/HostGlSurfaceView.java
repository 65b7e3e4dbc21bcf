// Stand-in for the device's GL surface (a Robolectric shadow of GLSurfaceView), used by the start command and the tests.
package host;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host part: the device's GL surface. The renderer callbacks (onSurfaceCreated, onSurfaceChanged
 * with the view's size, onDrawFrame on request) and queued events run on the main looper, a thread
 * without EGL, against {@link SoftGpu}. The holder's callbacks are told when the surface comes.
 * The surface is framebuffer 0, of the view's size; after each frame the view shows what was drawn.
 */
@Implements(GLSurfaceView.class)
public class HostGlSurfaceView extends ShadowGLSurfaceView {
    @RealObject
    GLSurfaceView view;
    GLSurfaceView.Renderer renderer;
    final Handler glThread = new Handler(Looper.getMainLooper());
    boolean drawPending;
    boolean paused;
    int width;
    int height;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        glThread.post(() -> {
            for (SurfaceHolder.Callback callback : shadowOf((android.view.SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
                if (callback != view) {
                    callback.surfaceCreated(view.getHolder());
                }
            }
            // GLSurfaceView hands the renderer a GL10 and an EGLConfig, but here both are null, so
            // a renderer that uses them fails.
            renderer.onSurfaceCreated(null, null);
            sizeChanged();
            view.addOnLayoutChangeListener((View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) -> glThread.post(this::sizeChanged));
        });
    }

    void sizeChanged() {
        if (view.getWidth() == 0 || (view.getWidth() == width && view.getHeight() == height)) {
            return;
        }
        width = view.getWidth();
        height = view.getHeight();
        for (SurfaceHolder.Callback callback : shadowOf((android.view.SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
            if (callback != view) {
                callback.surfaceChanged(view.getHolder(), 1, width, height);
            }
        }
        int[] black = new int[width * height];
        java.util.Arrays.fill(black, 0xff000000);
        SoftGpu.textures.put(SoftGpu.SURFACE, new int[][]{{width, height}, black});
        SoftGpu.attachments.put(0, SoftGpu.SURFACE);
        renderer.onSurfaceChanged(null, width, height);
        requestRender();
    }

    /** A paused surface loses its GL context; resuming creates the surface again. */
    @Implementation
    protected void onPause() {
        paused = true;
    }

    @Implementation
    protected void onResume() {
        if (paused && renderer != null) {
            paused = false;
            glThread.post(() -> {
                renderer.onSurfaceCreated(null, null);
                width = 0;
                sizeChanged();
            });
        }
    }

    /**
     * The mode is ignored. GLSurfaceView in continuous mode redraws on its own, but here a frame
     * is drawn only after requestRender or a size change.
     */
    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    @Implementation
    protected void requestRender() {
        if (renderer == null || drawPending) {
            return;
        }
        drawPending = true;
        glThread.post(() -> {
            drawPending = false;
            renderer.onDrawFrame(null);
            int[][] surface = SoftGpu.textures.get(SoftGpu.SURFACE);
            if (surface != null) {
                // GL's row 0 is the bottom of the screen
                int w = surface[0][0], h = surface[0][1];
                Bitmap shown = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                for (int y = 0; y < h; y++) {
                    shown.setPixels(surface[1], (h - 1 - y) * w, w, 0, y, w, 1);
                }
                view.setForeground(new BitmapDrawable(view.getResources(), shown));
            }
        });
    }

    @Implementation
    protected void queueEvent(Runnable event) {
        glThread.post(event);
    }
}
