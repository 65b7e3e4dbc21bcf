/*
 * Takes a message id and a bottom margin for the tip.
 */
package listener;

/**
 * Shows a tip message box over the camera screen.
 */
public interface FilterRenderer {
    void showMessage(int messageId, int marginBottom);
}
