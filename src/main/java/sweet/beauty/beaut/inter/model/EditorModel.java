/*
 * Flags a slot grid for redraw: invalidate sets a volatile flag that another thread sees at once,
 * and nothing here clears it; a Listener sets the visible range and draws each slot per pass.
 */
package sweet.beauty.beaut.inter.model;

import drawing.GraphicsTarget;

/**
 * Grid of slots drawn by a Listener; invalidate asks for the next frame.
 */
public class EditorModel {
    public volatile boolean dirty;

    /** Draws the slots of an EditorModel. */
    public interface Listener {
        void setVisibleRange(int start, int end);

        void refreshState();

        int drawSlot(GraphicsTarget target, int slot, int pass, int width, int height);

        void onResize(int width, int height);
    }

    public void invalidate() {
        dirty = true;
    }
}
