package p4;

/**
 * Marker for the share toolbar's listener; ShareController reads the fragment from the
 * ToolbarListener behind it.
 */
public interface ToolbarEventListener {
}
