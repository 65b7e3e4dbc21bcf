package app.editor.filter;

import callback.CaptureCallback;
import sweet.beauty.beaut.inter.model.PhotoUi;

/**
 * Implements CaptureCallback, and only holds the PhotoUi host.
 */
public class HostRefListener implements CaptureCallback {
    public final PhotoUi host;

    public HostRefListener(PhotoUi host) {
        this.host = host;
    }
}
