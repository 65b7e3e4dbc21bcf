package app.filter.ui;

/**
 * Marks a holder of rectangles.
 */
public interface RectListener {
}
