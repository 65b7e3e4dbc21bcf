/*
 * Handles render requests on the dispatcher by the request's mode. Mode 2 applies only the
 * preset's geometry to the bitmap from getBitmapCopy(src, 5). Mode 1 applies the whole preset to
 * the bitmap from getBitmapCopy(src, 4). Any other mode goes to normalRenderer.render. Both
 * special paths run only when a Renderer instance and a source bitmap exist, and they record the
 * preset in presetHolder. handleResult calls notifyDone on the request carried by the result.
 */
package app.editor.filter;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.Objects;

import cache.BitmapProvider;
import app.preset.Preset;
import sweet.beauty.beaut.inter.model.ProcessingService;

/**
 * Renders filter requests according to their mode; of a burst of requests only the last runs.
 */
public class RenderProcessor extends MessageDispatcher implements ThrottledDispatcher {
    public Renderer normalRenderer = null;
    public boolean hasPendingRender = false;

    public RenderProcessor() {
        // Created once per processor, on the ProcessingService instance, and reused for every
        // request.
        normalRenderer = new Renderer(ProcessingService.getInstance(), "Normal");
    }

    /**
     * Renderer process
     */
    @Override
    public Response process(Request request) {
        RenderRequest renderRequest = (RenderRequest) request;
        FilterRequest frameRequest = renderRequest.frame;
        int mode = frameRequest.mode;
        if (mode == 2) {
            Renderer renderer = normalRenderer;
            Objects.requireNonNull(renderer);
            // Locking Renderer.class keeps environment setup, rendering and presetHolder updates
            // from interleaving with any other code that locks the same class.
            synchronized (Renderer.class) {
                if (Renderer.getInstance() != null) {
                    Preset preset = frameRequest.request;
                    renderer.setupEnvironment(preset, false);
                    Bitmap src = BitmapProvider.getInstance().getSourceBitmap();
                    if (src != null) {
                        Bitmap geometryBitmap = preset.applyGeometry(renderer.environment.bitmapCache.getBitmapCopy(src, 5), renderer.environment);
                        if (geometryBitmap.isRecycled()) {
                            Log.v("Unity","renderGeometry bitmap recycle");
                        }
                        // A canceled run hands its bitmap back to the cache and leaves
                        // frameRequest.bitmap as it was.
                        if (!renderer.environment.isCanceled()) {
                            frameRequest.bitmap = geometryBitmap;
                        } else {
                            renderer.environment.bitmapCache.cache(geometryBitmap);
                        }
                        // The preset is recorded whether or not the run was canceled.
                        renderer.presetHolder.set(preset);
                    }
                }
            }
        } else if (mode == 1) {
            Renderer renderer = normalRenderer;
            Objects.requireNonNull(renderer);
            synchronized (Renderer.class) {
                if (Renderer.getInstance() != null) {
                    Preset preset = frameRequest.request;
                    renderer.setupEnvironment(preset, false);
                    Bitmap src = BitmapProvider.getInstance().getSourceBitmap();
                    if (src != null) {
                        if (src.isRecycled()) {
                            Log.v("Unity","bitmap recycle");
                        }

                        Bitmap resultBitmap = preset.apply(renderer.environment.bitmapCache.getBitmapCopy(src, 4), renderer.environment);

                        if (!renderer.environment.isCanceled()) {
                            frameRequest.bitmap = resultBitmap;
                        } else {
                            renderer.environment.bitmapCache.cache(resultBitmap);
                        }
                        renderer.presetHolder.set(preset);
                    }
                }
            }
        } else {
            // Other modes leave the work and the bitmap assignment to Renderer.render.
            normalRenderer.render(frameRequest);
        }

        // A result is returned in every mode, even when no bitmap was produced, so handleResult
        // still notifies the request.
        RenderResult result = new RenderResult();
        result.frame = frameRequest;
        return result;
    }

    @Override
    public void handleResult(Response response) {
        // A null response is skipped and nothing is notified.
        if (response != null) {
            ((RenderResult) response).frame.notifyDone();
        }

    }

    public static class RenderRequest implements Request {
        public FilterRequest frame;

        public RenderRequest() {
        }
    }

    public static class RenderResult implements Response {
        public FilterRequest frame;

        public RenderResult() {
        }
    }
}
