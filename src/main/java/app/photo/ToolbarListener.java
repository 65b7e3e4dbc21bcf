/*
 * Connects the share toolbar to the fragment; it declares no methods and only holds the fragment
 * it was given.
 */
package app.photo;

import p4.ToolbarEventListener;

public class ToolbarListener implements ToolbarEventListener {
    public final PhotoViewFragment fragment;

    public ToolbarListener(PhotoViewFragment fragment) {
        this.fragment = fragment;
    }
}
