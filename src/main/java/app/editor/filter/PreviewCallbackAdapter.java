/*
 * Wraps the PhotoUi as a PreviewListener, so the mask panel can reach that UI's preview and face
 * detector.
 */
package app.editor.filter;

import callback.PreviewListener;
import sweet.beauty.beaut.inter.model.PhotoUi;

/**
 * Holds the PhotoUi whose preview and face detector the mask panel drives.
 */
public class PreviewCallbackAdapter implements PreviewListener {
    public final PhotoUi ui;

    public PreviewCallbackAdapter(PhotoUi ui) {
        this.ui = ui;
    }
}
