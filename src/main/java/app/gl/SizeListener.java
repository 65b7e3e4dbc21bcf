/*
 * One-method callback that receives a width and a height together.
 */
package app.gl;

/**
 * Told the size of the surface the preview is drawn on.
 */
public interface SizeListener {
    void onSizeChanged(int width, int height);
}
