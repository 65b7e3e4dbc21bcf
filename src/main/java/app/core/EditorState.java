/*
 * Lazily created singleton that holds the editor's preset, caches and render tasks. Editors change
 * editState, then updatePreview submits it to the preset buffer and asks previewTask for a render;
 * notifyPreviewUpdated runs the registered listeners.
 */
package app.core;

import java.util.ArrayList;

import app.editor.filter.PreviewTask;
import app.editor.filter.RenderProcessor;
import app.environment.BitmapCache;
import app.photo.PresetBuffer;
import app.preset.Preset;
import cache.BitmapProvider;
import gallery.ImageSlots;

/**
 * The state of the photo editor: the preset being edited, the rendered images and the tasks that
 * render them.
 */
public class EditorState {
    public static EditorState instance;

    public ImageSlots imageSlots = new ImageSlots();
    public PresetBuffer presetBuffer = new PresetBuffer();
    public BitmapCache bitmapCache = new BitmapCache();
    public Preset editState = new Preset();
    public float scaleFactor = 1.0f;
    public RenderProcessor renderProcessor;
    public PreviewTask previewTask;
    public final ArrayList<Runnable> previewListeners = new ArrayList<>();

    /**
     * Synchronized so that two threads asking first cannot create two instances.
     */
    public static synchronized EditorState getInstance() {
        if (instance == null) {
            instance = new EditorState();
        }
        return instance;
    }

    // Hands the edited preset to the preview task and asks for a render of the loaded image.
    public void updatePreview() {
        // The preset is submitted even when no render can run, so it is current once an image
        // loads.
        presetBuffer.submit(editState);
        if (previewTask != null && BitmapProvider.getInstance().getSourceBitmap() != null) {
            previewTask.dirty = true;
            previewTask.flushPending();
        }
    }

    public void notifyPreviewUpdated() {
        // Iterates over a copy, so a listener may add or remove listeners while it runs.
        for (Runnable listener : new ArrayList<>(previewListeners)) {
            listener.run();
        }
    }
}
