/*
 * Connects a GLSurfaceView to a GlPreviewRenderer and relays events between the renderer, the
 * surface holder and an outside TextureView.SurfaceTextureListener. init must run first: it
 * creates the renderer and sets up on-demand rendering only on devices that report GLES 2.0 or
 * higher. Each available SurfaceTexture frame triggers requestRender, and renderer callbacks reach
 * the listener through runOnUiThread. The renderer and renderThread fields are shared with the
 * filter and capture tasks, which read renderer state and the pending bitmap slot.
 */
package app.gl;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.TextureView;

import java.nio.IntBuffer;

import gpu.TextureLimits;

public class GlPreviewController implements SurfaceTexture.OnFrameAvailableListener, SurfaceHolder.Callback, GlPreviewRenderer.RenderListener {
    public Context context;
    public float maxTextureSize;
    public int orientation;
    public boolean paused;
    public GlPreviewRenderer renderer;
    public RenderThread renderThread = new RenderThread();
    public TextureView.SurfaceTextureListener textureListener;
    public SizeListener sizeListener;
    public GLSurfaceView view;
    public boolean surfaceReady = false;
    public GridFilterGroup gridFilterGroup;
    public boolean multiFilterActive;
    public float filterValue = 1.0f;
    public int filterId;
    public boolean forceReload;

    public GlPreviewController(Context context) {
        this.context = context;
        this.orientation = 0;
        this.paused = false;
    }

    // Mirrors only when requested and not suppressed; the axis follows the rotation
    public FrameRenderer.FlipMode flipModeFor(boolean mirror, int rotation, boolean keepMirror) {
        FrameRenderer.FlipMode flipMode = FrameRenderer.FlipMode.FLIP_NONE;
        // Returns FLIP_NONE when mirroring is off or keepMirror is set. Otherwise rotation 0 or
        // 180 flips horizontally, and 90 or 270 flips vertically.
        if (!mirror || keepMirror) {
            return flipMode;
        }
        return rotation % 180 == 0 ? FrameRenderer.FlipMode.FLIP_H : FrameRenderer.FlipMode.FLIP_V;
    }

    public void init(GLSurfaceView glSurfaceView, TextureView.SurfaceTextureListener listener) {
        this.view = glSurfaceView;
        this.renderer = new GlPreviewRenderer(this.context, this);
        if (this.view != null) {
            ConfigurationInfo deviceConfigurationInfo = ((ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo();
            // reqGlEsVersion keeps the major version in its upper 16 bits, so 131072 (0x20000)
            // means GLES 2.0. On older devices the view gets no renderer and textureListener stays
            // null.
            if (deviceConfigurationInfo != null && deviceConfigurationInfo.reqGlEsVersion >= 131072) {
                // These debug flags check and log every GL call the view makes.
                this.view.setDebugFlags(GLSurfaceView.DEBUG_CHECK_GL_ERROR | GLSurfaceView.DEBUG_LOG_GL_CALLS);
                this.view.setEGLContextClientVersion(2);
                this.view.setRenderer(this.renderer);
                // In WHEN_DIRTY mode a frame is drawn only when requestRender is called, which
                // onFrameAvailable does.
                this.view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                this.view.getHolder().addCallback(this);
                this.textureListener = listener;
            }
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        GLSurfaceView glSurfaceView = this.view;
        if (glSurfaceView != null) {
            glSurfaceView.requestRender();
        }
    }

    public void runOnUiThread(Runnable runnable) {
        Context context = this.context;
        // With a non-Activity context the runnable runs at once on the current thread.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(runnable);
        } else {
            runnable.run();
        }
    }

    // Stores GL_MAX_TEXTURE_SIZE, treating a missing value as unlimited
    public void queryMaxTextureSize() {
        IntBuffer allocate = IntBuffer.allocate(1);
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, allocate);
        int size = allocate.get();
        // The limit is stored in a static field of TextureLimits, so the last query sets it for
        // the whole process.
        if (size <= 0) {
            TextureLimits.maxTextureSize = Integer.MAX_VALUE;
        } else {
            TextureLimits.maxTextureSize = size;
        }
    }

    @Override
    public void onSurfaceTextureCreated(SurfaceTexture surfaceTexture) {
        // glGetIntegerv needs a current GL context, so this query runs inline on the calling
        // thread and is not posted.
        new TextureSizeTask(this).run();
        // The frame listener is attached inside the posted task, not here.
        runOnUiThread(new SurfaceTextureUpdateTask(this, surfaceTexture));
    }

    @Override
    public void onSurfaceSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        runOnUiThread(new SurfaceAvailableTask(this, surfaceTexture, width, height));
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Log.d("PreviewController", "surfaceChanged()");
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.d("PreviewController", "surfaceCreated()");
        // surfaceReady follows the holder's lifecycle and is cleared again in surfaceDestroyed.
        this.surfaceReady = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.d("PreviewController", "surfaceDestroyed()");
        GlPreviewRenderer glPreviewRenderer = this.renderer;
        if (glPreviewRenderer != null) {
            // Drops the renderer's reference to the surface texture and its id once the surface is
            // gone.
            glPreviewRenderer.surfaceTexture = null;
            glPreviewRenderer.surfaceTextureId = 0;
        }
        this.surfaceReady = false;
    }

    /**
     * Marker type with no members; the capture tasks cast it to PhotoUi to deliver results.
     */
    public interface ResultCallback {
    }
}
