/*
 * Keeps an original and a current rectangle as separate RectF copies, so later changes to the
 * caller's rectangles do not reach them.
 */
package app.editor.filter;

import android.graphics.RectF;

import app.filter.ui.RectListener;

public class RectPair implements RectListener {
    public RectF original;
    public RectF current;
    public RectPair(RectF orig, RectF current) {
        this.original = new RectF();
        this.current = new RectF();
        this.original.set(orig);
        this.current.set(current);
    }
}
