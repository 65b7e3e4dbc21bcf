/*
 * Both registers further listeners and receives colours as four-slot arrays.
 */
package picker;

/**
 * Takes a colour as hue, saturation, value and alpha (slot 3, 0..1).
 */
public interface ColorListener {
    void addListener(ColorListener listener);

    void setColor(float[] hsv);
}
