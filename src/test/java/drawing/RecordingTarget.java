/*
 * Test graphics target that ignores transforms and records each drawBitmap call in three parallel
 * lists, so index i of bitmaps, targets and alphas describes the same draw.
 */
package drawing;

import android.graphics.RectF;

import java.util.ArrayList;

import app.editor.filter.BitmapWrapper;

/** Records the bitmaps drawn, their target rectangles and the alpha then set. */
public class RecordingTarget implements GraphicsTarget {
    public final ArrayList<BitmapWrapper> bitmaps = new ArrayList<>();
    public final ArrayList<RectF> targets = new ArrayList<>();
    public final ArrayList<Float> alphas = new ArrayList<>();
    /**
     * Starts at 1 and holds the last setAlpha value, which is copied into alphas at each draw.
     */
    public float alpha = 1;

    public void save(int flags) {}
    public void restore() {}
    public void multiplyMatrix(float[] matrix, int offset) {}
    public void setMode(int mode) {}
    public void translate(float x, float y) {}
    public void rotate(float angle, float x, float y, float z) {}
    public void scale(float sx, float sy, float sz) {}
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void drawBitmap(BitmapWrapper bitmap, RectF source, RectF target) {
        bitmaps.add(bitmap);
        targets.add(target);
        alphas.add(alpha);
    }
}
