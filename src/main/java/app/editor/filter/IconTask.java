/*
 * A render pipeline for filter icons that runs in the shared preview environment and holds a
 * context.
 */
package app.editor.filter;

import android.content.Context;

import app.render.RenderEnvironment;

/**
 * The render pipeline of filter icons.
 */
public class IconTask extends RenderPipeline {
    /**
     * Kept for icon work that needs resources. The pipeline itself does not use it.
     */
    public Context context;

    public IconTask(Context context, String name) {
        super(RenderEnvironment.getPreviewEnvironment(), name);
        this.context = context;
    }
}
