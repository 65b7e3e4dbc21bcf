/*
 * Loads a frame drawable through OverlayImage and records that drawable's padding.
 */
package app.editor.filter;

import android.content.Context;
import android.graphics.Rect;

import app.photo.OverlayImage;

/**
 * A frame image drawn around a slot; getBounds gives its padding on each side.
 */
public class UndoPanel extends OverlayImage {
    public final Rect padding = new Rect();

    public UndoPanel(Context context, int drawableId) {
        super(context, drawableId);
        // The padding is read once at construction, so a later change to the drawable does not
        // update it.
        drawable.getPadding(padding);
    }

    public Rect getBounds() {
        // Returns the same Rect each time, so a caller that changes it changes the panel's
        // padding.
        return padding;
    }
}
