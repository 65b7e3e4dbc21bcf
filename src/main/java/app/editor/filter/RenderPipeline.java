/*
 * Keeps a preset, a step cache and a source bitmap for one render environment, and renders presets
 * onto copies of bitmaps.
 */
package app.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import app.environment.FilterEnvironment;
import app.pipeline.StepCache;
import app.preset.Preset;
import cache.BitmapProvider;

/**
 * Renders presets on bitmaps in one environment. The name tells what it renders for.
 */
public class RenderPipeline {
    public FilterEnvironment environment;
    public String name;
    /**
     * Cleared by updatePreset whenever the new preset cannot reuse the earlier steps.
     */
    public StepCache stepCache = new StepCache();
    public Bitmap originalBitmap;
    public Preset preset;

    public RenderPipeline(FilterEnvironment environment, String name) {
        this.environment = environment;
        this.name = name;
    }

    // The context renders run in; null until the editor has started.
    public static Context getRenderContext() {
        return AppContext.context;
    }

    // Takes the preset to render and the loaded image it starts from.
    public void updatePreset(Preset preset, boolean force) {
        // The cache is kept only if no force is given, a preset was set before, and that preset
        // can update from the new one. The first call always clears it.
        if (force || this.preset == null || !this.preset.canUpdateFrom(preset)) {
            stepCache.steps.clear();
        }
        this.preset = preset;
        // Refreshed on every update, so it follows whatever the provider currently holds, which
        // may be null.
        originalBitmap = BitmapProvider.getInstance().getSourceBitmap();
    }

    // Renders on a copy, so the given bitmap stays as it is.
    public Bitmap render(Bitmap bitmap, Preset preset) {
        // A null bitmap or preset returns the input unchanged, without copying.
        if (bitmap == null || preset == null) {
            return bitmap;
        }
        // Clears any cancel left over from an earlier render, so this render starts clean.
        environment.canceled = false;
        return preset.apply(environment.bitmapCache.getBitmapCopy(bitmap, 3), environment);
    }
}
