/*
 * One callback with no arguments, so implementers carry their own state.
 */
package dialog;

/**
 * Told when a gate dialog closes; the action waiting behind the dialog runs here.
 */
public interface DialogCloseListener {
    void onClose();
}
