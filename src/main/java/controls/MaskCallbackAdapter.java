/*
 * Forwards a preset id to the UI's mask callback, which uses the id directly as the item position
 * to select.
 */
package controls;

import app.editor.filter.MaskCallback;
import sweet.beauty.beaut.inter.model.PhotoUi;

/**
 * A mask's preset filter is selected in the filter menu.
 */
public class MaskCallbackAdapter implements MaskCallback {
    public final PhotoUi ui;

    public MaskCallbackAdapter(PhotoUi ui) {
        this.ui = ui;
    }

    @Override
    public void applyPreset(int presetId) {
        this.ui.maskCallback.selectItemAt(presetId);
    }
}
