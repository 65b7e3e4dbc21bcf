/*
 * Each frame, the newest camera image is latched into an OES texture and copied into
 * cameraFilter's framebuffer, cropped to a square when asked. runStage then passes it from one
 * filter to the next, each stage taking the previous stage's output texture. The result sits in
 * the overlay's framebuffer, is kept as lastFrame, and is drawn to the default framebuffer in a
 * centred viewport. onSurfaceCreated must run first; until it has, onDrawFrame returns at once.
 * Filters removed from the UI thread are destroyed only at the start of a later frame, where the
 * GL context is current.
 */
package app.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the camera preview: the camera's OES texture is copied into a frame, run through skin
 * smoothing, the chosen filters (mixed by intensity), the focus blur when a filter is active and
 * the mask overlay, kept as lastFrame and drawn to the screen. UI-thread changes to the chain hold
 * this object's monitor, and so does every frame.
 */
public class GlPreviewRenderer implements GLSurfaceView.Renderer {
    public enum MaskShape {NONE, CIRCLE, RECTANGLE}

    /**
     * Told, on the GL thread, of the camera texture and the surface size.
     */
    public interface RenderListener {
        void onSurfaceTextureCreated(SurfaceTexture surfaceTexture);

        void onSurfaceSizeChanged(SurfaceTexture surfaceTexture, int width, int height);
    }

    /**
     * Columns and rows start at 1 and are set together.
     */
    public static class Grid {
        public int columns = 1;
        public int rows = 1;

        public void setGridSize(int columns, int rows) {
            this.columns = columns;
            this.rows = rows;
        }
    }

    public final Context context;
    public final RenderListener listener;
    public SurfaceTexture surfaceTexture;
    public int surfaceTextureId;
    /**
     * The overlay's framebuffer; the next frame's result replaces it.
     */
    public FrameBuffer lastFrame;
    public EffectFilter overlay = new EffectFilter();
    public boolean squarePreview;
    public boolean gridCapture;
    /**
     * When false, camera images are still latched and the screen is cleared, but nothing is drawn.
     */
    public boolean previewEnabled = true;
    public final Grid grid = new Grid();
    public PointF blurCenter = new PointF(0.5f, 0.5f);
    public ImageFilterGroupPreset blurFilter = new ImageFilterGroupPreset();
    public ExposureFilter exposureFilter;
    public ImageFilterGroup filterGroup = new ImageFilterGroup(null);
    // Mixes the frame before the chosen filters (index 0) with their output (index 1) by intensity.
    public app.adjust.SaturationFilter intensityFilter = new app.adjust.SaturationFilter(1.0f);
    /**
     * Filled by clearFilters, then emptied at the start of onDrawFrame, with each filter
     * destroyed.
     */
    public final ArrayList<BaseFilter> releasedFilters = new ArrayList<>();
    public SizeListener displayTarget;
    public int surfaceWidth;
    public int surfaceHeight;
    /**
     * Refreshed from the SurfaceTexture every frame and uploaded by cameraFilter.
     */
    public final float[] textureTransform = new float[16];
    public GlFilter cameraFilter;
    public FrameRenderer screenRenderer = new FrameRenderer(FrameRenderer.FlipMode.FLIP_V);

    public GlPreviewRenderer(Context context, RenderListener listener) {
        this.context = context;
        this.listener = listener;
        // Intensity 0 means the smoothing pass leaves the frame as it is.
        this.exposureFilter = new ExposureFilter(context, 0.0f);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        // GL_TEXTURE_EXTERNAL_OES is the target camera frames arrive on.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        surfaceTextureId = textures[0];
        // The SurfaceTexture is bound to this texture id and handed to the listener.
        surfaceTexture = new SurfaceTexture(surfaceTextureId);
        // The vertex shader applies the SurfaceTexture transform to each coordinate; the fragment
        // shader samples the OES texture through the external-image extension.
        cameraFilter = new GlFilter("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nuniform mat4 textureTransform;\nvarying vec2 textureCoordinate;\n\nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n}",
                "#extension GL_OES_EGL_image_external : require\nvarying highp vec2 textureCoordinate;\nuniform samplerExternalOES inputImageTexture;\n\nvoid main()\n{\n    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}") {
            @Override
            public void prepareDraw() {
                super.prepareDraw();
                // The camera texture needs the external target, so the 2D binding on the active
                // unit is cleared. inputTextureId, set to surfaceTextureId below, is then bound to
                // GL_TEXTURE_EXTERNAL_OES.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, inputTextureId);
                GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(programHandle, "textureTransform"), 1, false, textureTransform, 0);
            }
        };
        cameraFilter.setTexture(surfaceTextureId);
        if (listener != null) {
            listener.onSurfaceTextureCreated(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
        if (displayTarget != null) {
            displayTarget.onSizeChanged(width, height);
        }
        if (listener != null) {
            listener.onSurfaceSizeChanged(surfaceTexture, width, height);
        }
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        // Destroyed here because this runs on the GL thread with the context current.
        for (BaseFilter filter : releasedFilters) {
            filter.destroy();
        }
        releasedFilters.clear();
        if (surfaceTexture == null || cameraFilter == null) {
            return;
        }
        // Latches the newest camera image. The matrix is read after that because it can change
        // with each image.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(textureTransform);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (!previewEnabled || surfaceWidth == 0 || surfaceHeight == 0) {
            return;
        }
        int width = surfaceWidth;
        int height = surfaceHeight;
        // A square preview keeps the centre square of the frame.
        FloatBuffer cameraCoords = GlFilter.TEXTURE_BUFFER;
        if (squarePreview) {
            // For 1080x1920, min/max is 0.5625 and cut is 0.21875, so the portrait frame keeps
            // texture y 0.21875..0.78125 and the output becomes 1080x1080.
            float cut = (1.0f - (float) Math.min(width, height) / Math.max(width, height)) / 2.0f;
            cameraCoords = width < height
                    ? GlUtil.createFloatBuffer(new float[]{0.0f, cut, 1.0f, cut, 0.0f, 1.0f - cut, 1.0f, 1.0f - cut})
                    : GlUtil.createFloatBuffer(new float[]{cut, 0.0f, 1.0f - cut, 0.0f, cut, 1.0f, 1.0f - cut, 1.0f});
            width = height = Math.min(width, height);
        }
        cameraFilter.textureBuffer = cameraCoords;
        cameraFilter.setOutputSize(width, height);
        GLES20.glViewport(0, 0, width, height);
        // Draws the camera frame into cameraFilter's framebuffer, which is the input of the chain.
        cameraFilter.bindFramebuffer();
        lastFrame = applyFilters(cameraFilter.frameBuffer);
        // to the screen, centred
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Framebuffer 0 is the screen; the square from the example above is drawn from y 420,
        // which is (1920 − 1080) / 2.
        GLES20.glViewport((surfaceWidth - width) / 2, (surfaceHeight - height) / 2, width, height);
        screenRenderer.setTexture(lastFrame.textureId);
        screenRenderer.draw();
    }

    /**
     * Runs a frame through skin smoothing, the chosen filters, the focus blur (while a chosen
     * filter is active) and the overlay; returns the framebuffer holding the result.
     */
    public synchronized FrameBuffer applyFilters(FrameBuffer input) {
        int width = input.width;
        int height = input.height;
        GLES20.glViewport(0, 0, width, height);
        // The smoothing pass always runs, even at intensity 0.
        int textureId = runStage(exposureFilter, input.textureId, width, height);
        FrameBuffer output = exposureFilter.getFrameBuffer();
        if (!filterGroup.filters.isEmpty()) {
            // The texture from before the chosen filters is kept so intensityFilter can mix it
            // with their output.
            int before = textureId;
            textureId = runStage(filterGroup, textureId, width, height);
            intensityFilter.setTextureId(before, 0);
            textureId = runStage(intensityFilter, textureId, width, height);
            output = intensityFilter.getFrameBuffer();
        }
        // The focus blur runs only while the group is active, which is set through setActive or
        // setFlagged.
        if (filterGroup.isActive()) {
            textureId = runStage(blurFilter, textureId, width, height);
            output = blurFilter.getFrameBuffer();
        }
        // The overlay always runs last, so the returned framebuffer is always the overlay's.
        runStage(overlay, textureId, width, height);
        output = overlay.getFrameBuffer();
        return output;
    }

    /**
     * The size is set before binding so the framebuffer matches it. The returned texture id is
     * this stage's output and the next stage's input.
     */
    public int runStage(BaseFilter filter, int textureId, int width, int height) {
        filter.setOutputSize(width, height);
        filter.setTexture(textureId);
        filter.bindFramebuffer();
        return filter.getTextureId();
    }

    /**
     * Holding the monitor keeps a frame from seeing the list half changed.
     */
    public synchronized void addFilter(BaseFilter filter) {
        filterGroup.addFilter(filter);
    }

    /**
     * The removed filters are destroyed on the GL thread before the next frame.
     */
    public synchronized void clearFilters() {
        // Filters move to releasedFilters rather than being destroyed, because this may run
        // without the GL context. The group's renderable list and parent are reset along with it.
        releasedFilters.addAll(filterGroup.filters);
        filterGroup.filters.clear();
        filterGroup.renderableFilters.clear();
        filterGroup.parentFilter = null;
    }

    /**
     * Mix 0 shows the frame without the chosen filters, and 1 shows their full output; the group's
     * strength is set to the same value.
     */
    public synchronized void setIntensity(float intensity) {
        intensityFilter.mix = intensity;
        filterGroup.setStrength(intensity);
    }

    /**
     * Needs the GL context: destroys the chosen filters now.
     */
    public synchronized void releaseFilters() {
        // Unlike clearFilters, nothing goes through releasedFilters.
        for (BaseFilter filter : filterGroup.filters) {
            filter.destroy();
        }
        filterGroup.filters.clear();
        filterGroup.renderableFilters.clear();
        filterGroup.parentFilter = null;
    }

    public void setDisplayTarget(SizeListener target) {
        this.displayTarget = target;
        // A target set after the surface exists gets the current size at once, instead of waiting
        // for the next onSurfaceChanged.
        if (target != null && surfaceWidth != 0) {
            target.onSizeChanged(surfaceWidth, surfaceHeight);
        }
    }

    public void setMask(boolean faceMask, int maskId, int rows, int cols, int frames, Bitmap bitmap, float centerX, float scale, float centerY, boolean captureMode) {
        EffectFilter overlay = this.overlay;
        // The fields are written together under the overlay's own monitor, so a reader that locks
        // overlay sees one consistent mask.
        synchronized (overlay) {
            overlay.faceMask = faceMask;
            overlay.maskId = maskId;
            overlay.maskRows = rows;
            overlay.maskCols = cols;
            overlay.maskFrames = frames;
            overlay.maskBitmap = bitmap;
            overlay.maskCenterX = centerX;
            overlay.maskScale = scale;
            overlay.maskCenterY = centerY;
            overlay.captureMode = captureMode;
        }
    }
}
