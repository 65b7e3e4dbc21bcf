/*
 * Drawing calls that change a saved state; callers pair each save with a restore around their
 * transforms, alpha changes and bitmap draws, as UndoRenderer does.
 */
package drawing;

import android.graphics.RectF;

import app.editor.filter.BitmapWrapper;

/**
 * A drawing surface with a matrix and alpha stack (the GL canvas the layers and animators draw
 * on).
 */
public interface GraphicsTarget {
    // save flags: 1 saves the alpha, 2 the matrix
    void save(int flags);

    /**
     * Undoes the changes made since the matching save.
     */
    void restore();

    void multiplyMatrix(float[] matrix, int offset);

    void setMode(int mode);

    void translate(float x, float y);

    void rotate(float angle, float x, float y, float z);

    void scale(float sx, float sy, float sz);

    void setAlpha(float alpha);

    void drawBitmap(BitmapWrapper bitmap, RectF source, RectF target);
}
