/*
 * One callback carrying the filter's id, label and an int of flags.
 */
package listener;

/**
 * Told when the camera filter changes: its id and label.
 */
public interface FilterChangeListener {
    void onFilterChanged(int filterId, String label, int flags);
}
