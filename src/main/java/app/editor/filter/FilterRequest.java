/*
 * Bundles one render job (bitmap, Preset, scale, mode and callback) and posts it to the render
 * processor of the hosting activity. create builds a request only for commands 1, 2, 4 and 5. It
 * wraps the given Preset in a new Preset and reads the scale factor from the shared EditorState
 * singleton before enqueueing. enqueue posts only when the context is a FilterShowActivity whose
 * processor reports a pending render; otherwise the request is dropped. notifyDone hands the
 * finished request back through its callback.
 */
package app.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.Objects;

import app.image.BitmapLoader;
import app.core.EditorState;
import app.preset.Preset;
import sweet.beauty.beaut.inter.model.FilterShowActivity;

public class FilterRequest {
    public static final int DEFAULT_MODE;

    public Bitmap bitmap = null;

    public Rect bounds = null;

    public RenderCallback callback = null;
    public Rect cropRect = null;
    public Rect previewRect = null;

    public Preset request = null;
    /**
     * Set in create from EditorState.scaleFactor; 1.0 otherwise.
     */
    public float scale = 1.0f;

    /**
     * Command passed to create; stays DEFAULT_MODE, which is 0, until then.
     */
    public int mode = DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
    }

    public static void create(Context context, Bitmap previewBitmap, Preset request, int command, RenderCallback callback) {
        // only commands 1, 2, 4 and 5 are queued
        if (command != 4 && command != 5 && command != 2 && command != 1) {
            Objects.toString(request);
            Objects.toString(callback);
        } else {
            FilterRequest render = new FilterRequest();
            Bitmap decodeBitmap;
            if (command != 0 && command != 3 && command != 6) {
                if (command != 4 && command != 5 && command != 2 && command != 1) {
                    Preset editState = EditorState.getInstance().editState;
                    throw null;
                }
                decodeBitmap = null;
            } else {
                new IconTask(AppContext.context, "Icon");
                decodeBitmap = BitmapLoader.load(request.getSource(), null);
            }
            render.bitmap = decodeBitmap;
            Preset representation = new Preset(request);
            render.scale = EditorState.getInstance().scaleFactor;
            // Mode 4 explicitly leaves bounds and crop rectangle unset, so no region is attached
            // to the request.
            if (command == 4) {
                render.bounds = null;
                render.cropRect = null;
            }
            render.request = representation;
            render.mode = command;
            render.callback = callback;
            render.enqueue(context);
        }
    }

    public void notifyDone() {
        // Delivery needs both a bitmap and a preset; if either is missing, or no callback is set,
        // nothing is reported.
        if (bitmap != null && request != null) {
            if (callback != null) {
                callback.deliver(this);
            }
        }
    }

    public void enqueue(Context context) {
        if (context instanceof FilterShowActivity) {
            RenderProcessor renderProcessor = ((FilterShowActivity) context).engine.renderProcessor;
            // Without a pending render on the processor this request is never queued, so its
            // callback never fires.
            if (renderProcessor.hasPendingRender) {
                RenderProcessor.RenderRequest renderRequest = new RenderProcessor.RenderRequest();
                renderRequest.frame = this;
                renderProcessor.postMessage(renderRequest);
            }
        }
    }
}
