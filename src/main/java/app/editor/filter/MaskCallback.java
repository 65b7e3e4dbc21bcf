/*
 * Receives the id of the preset to apply when a mask is picked.
 */
package app.editor.filter;

/**
 * Applies a filter preset chosen together with a mask.
 */
public interface MaskCallback {
    void applyPreset(int presetId);
}
