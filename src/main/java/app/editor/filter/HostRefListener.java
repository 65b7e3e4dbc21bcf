package app.editor.filter;

import preset.PresetListener;
import sweet.beauty.beaut.inter.model.PhotoUi;

/**
 * Implements PresetListener, and only holds the PhotoUi host.
 */
public class HostRefListener implements PresetListener {
    public final PhotoUi host;

    public HostRefListener(PhotoUi host) {
        this.host = host;
    }
}
