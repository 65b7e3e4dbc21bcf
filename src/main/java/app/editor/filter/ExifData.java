/*
 * Holds the orientation, in degrees, that a saved photo keeps from its source.
 */
package app.editor.filter;

/**
 * What a saved photo keeps from its source: the orientation in degrees.
 */
public class ExifData {
    public int orientation;

    public ExifData(int orientation) {
        this.orientation = orientation;
    }
}
