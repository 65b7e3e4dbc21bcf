/*
 * Adds offset, limit, refresh and reset operations to the host component contract.
 */
package app.camera.ui;

import app.editor.filter.HostComponent;

public interface CameraMenuHost extends HostComponent {
    int getLimit();
    void refresh();
    int getOffset();
    void reset();
}
