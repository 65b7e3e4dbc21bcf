/*
 * Holds public slider fields and no logic; ZoomListener declares no methods, so a listener only
 * marks its holder.
 */
package zoom;

/**
 * Zoom slider state: the thumb between startX and endX, the ratio as integer and decimal digit.
 */
public class ZoomController {
    public int maxZoom;
    public float startX;
    public float endX;
    public int thumbX;
    public int ratioInteger;
    public int ratioDecimal;
    public ZoomListener listener;

    public interface ZoomListener {
    }
}
