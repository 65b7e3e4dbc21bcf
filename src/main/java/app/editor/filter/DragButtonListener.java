/*
 * Drag listener for a DragButton that keeps the PhotoUi passed to its constructor.
 */
package app.editor.filter;

import sweet.beauty.beaut.inter.model.PhotoUi;
import sweet.beauty.space.properties.thread.DragButton;

public class DragButtonListener implements DragButton.DragListener {
    public final PhotoUi model;
    public DragButtonListener(PhotoUi model) {
        this.model = model;
    }
}
