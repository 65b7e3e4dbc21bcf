/*
 * Dialog close listener that opens CameraActivity from the home screen through
 * CollectionOpener.startActivityLogged, so closing the gate leads straight to the camera.
 */
package app.editor.filter;

import android.content.Intent;

import dialog.DialogCloseListener;
import sweet.beauty.beaut.inter.model.CameraActivity;
import sweet.beauty.beaut.inter.model.StartHomeActivity;

/**
 * Opens the camera screen once the gate closes; the camera asks for its own permission.
 */
public final class CameraAction implements DialogCloseListener {
    public final StartHomeActivity activity;

    public CameraAction(StartHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClose() {
        CollectionOpener.startActivityLogged(activity, new Intent(activity, CameraActivity.class));
    }
}
