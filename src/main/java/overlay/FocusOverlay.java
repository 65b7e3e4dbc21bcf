/*
 * Callbacks for a focus indicator: focusing starts, ends with a result, is cleared or hidden.
 */
package overlay;

/**
 * Focus feedback drawn over the preview.
 */
public interface FocusOverlay {
    void showStart();

    void showEnd(boolean success);

    void clear();

    void setVisible(boolean visible);
}
