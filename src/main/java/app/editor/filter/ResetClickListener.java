/*
 * Dialog confirm handler that restores camera settings and the photo UI to defaults. It walks
 * every camera, writing a front-camera flag and a default strength for each, then selects the
 * original camera again. It resets app defaults and pushes the preferences to the photo
 * controller. Finally it clears the toggles, timer, hint and thumbnail, and the filter panel's
 * timer.
 */
package app.editor.filter;

import android.content.DialogInterface;
import android.hardware.Camera;
import android.view.View;

import effect.FilterPanel;
import device.CameraHelper;
import sweet.beauty.beaut.coroutines.AppSettings;
import sweet.beauty.beaut.inter.model.PhotoUi;

public class ResetClickListener implements DialogInterface.OnClickListener {

    public final PhotoUi owner;

    public ResetClickListener(PhotoUi photoUi) {
        this.owner = photoUi;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        owner.blurToggle.setChecked(false);
        int cameraId = owner.cameraModel.cameraId;
        int cameraCount = CameraHelper.getInstance().cameraCount;
        // Each camera is selected in the preferences before its values are written; front-facing
        // cameras get strength 0.5, while others and missing infos get 0.
        for (int index = 0; index < cameraCount; index++) {
            owner.prefs.selectCamera(owner.activity, index);
            float strength = 0.0F;
            Camera.CameraInfo info = CameraHelper.getInstance().getCameraInfos()[index];
            if (info != null && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                CameraSettingsHelper.setFrontCamera(owner.prefs, true);
                strength = 0.5f;
            } else {
                CameraSettingsHelper.setFrontCamera(owner.prefs, false);
            }

            CameraSettingsHelper.setDefaultStrength(owner.prefs, strength);
        }

        // The loop leaves the last camera selected, so the camera active before the reset is
        // selected again.
        owner.prefs.selectCamera(owner.activity, cameraId);
        AppSettings.resetDefaults(owner.activity);
        owner.photoController.applySettings(owner.prefs);
        owner.maskCallback.reset();
        owner.maskCallback.reset();

        owner.timerButton.setSelectIndex(0);
        owner.updateTimer();

        owner.settingsButton.setSelected(false);
        owner.setViewSelected(owner.blurToggle, false);

        owner.hintView.setVisibility(View.GONE);
        owner.resetButton.setEnabled(false);

        owner.clearThumbnail();

        FilterPanel panel = owner.filterPanel;
        if (panel.timeSelectionView != null) {
            panel.timeSelectionView.setPosition(0);
            panel.timeSelectionView.update();
        }
        // The panel timer loses its listener, is marked not running and refreshed, and only then
        // has its callback cleared.
        if (panel.timer != null) {
            panel.timer.setListener(null);
            panel.timer.running = false;
            panel.timer.refresh();
            panel.timer.setCallback(null);
        }
    }
}
