/*
 * The render pipeline for queued requests. Each new instance replaces the static instance, and the
 * last preset rendered is kept in an atomic holder that other threads can read.
 */
package app.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicReference;

import app.preset.Preset;
import app.render.RenderEnvironment;
import cache.BitmapProvider;

/**
 * The render pipeline of queued render requests; the latest one made is the instance.
 */
public class Renderer extends RenderPipeline {
    public static Renderer instance;

    public Context context;
    public AtomicReference<Preset> presetHolder = new AtomicReference<>();

    public Renderer(Context context, String name) {
        super(RenderEnvironment.getPreviewEnvironment(), name);
        this.context = context;
        synchronized (Renderer.class) {
            // The lock covers only this write, so getInstance may read without it and return
            // whichever instance was assigned last.
            instance = this;
        }
    }

    public static Renderer getInstance() {
        return instance;
    }

    public void setupEnvironment(Preset preset, boolean force) {
        environment.canceled = false;
        // Takes the editor's current scale factor for every render.
        environment.scaleFactor = app.core.EditorState.getInstance().scaleFactor;
    }

    // Renders the request's preset on the loaded image into the request.
    public void render(FilterRequest request) {
        Bitmap source = BitmapProvider.getInstance().getSourceBitmap();
        // A request is left untouched when there is no source image or no preset, and then its
        // bitmap stays as it was.
        if (source != null && request.request != null) {
            setupEnvironment(request.request, false);
            request.bitmap = render(source, request.request);
            // Stored only after the render returns, so readers never see a preset whose render has
            // not finished.
            presetHolder.set(request.request);
        }
    }
}
