/*
 * Stores an anchor point, touch coordinates, a radius and two pointer ids (both -1 at start) for a
 * handle, plus a listener that receives the handle.
 */
package app.sticker.eraser;

public class PointHandle {
    public HandleListener listener;
    public float anchorX;
    public float anchorY;
    public float touchX;
    public float touchY;
    public float handleRadius;
    public int pointerIdFirst = -1;
    public int pointerIdSecond = -1;

    public PointHandle(HandleListener handleListener) {
        listener = handleListener;
    }

    public interface HandleListener {
        void onChanged(PointHandle ph);
    }
}
