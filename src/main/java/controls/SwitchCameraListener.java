/*
 * Passes each click to the camera model's switchCamera.
 */
package controls;

import android.view.View;

import sweet.beauty.beaut.inter.model.PhotoUi;

/**
 * Switches to the next camera.
 */
public class SwitchCameraListener implements View.OnClickListener {
    public final PhotoUi ui;

    public SwitchCameraListener(PhotoUi ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View view) {
        this.ui.cameraModel.switchCamera();
    }
}
