package app.editor.filter;

import android.content.DialogInterface;
import android.hardware.Camera;
import android.view.View;

import app.filters.FilterPanel;
import app.util.CameraManager;
import sweet.beauty.beaut.coroutines.AppSettings;
import sweet.beauty.beaut.inter.model.PhotoUi;

/**
 * Resets camera, beauty, filter and timer settings to their defaults when the dialog is confirmed.
 */
public class ResetClickListener implements DialogInterface.OnClickListener {

    public final PhotoUi owner;

    public ResetClickListener(PhotoUi photoUi) {
        this.owner = photoUi;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        owner.blurToggle.setChecked(false);
        int cameraId = owner.moduleController.cameraId;
        int cameraCount = CameraManager.getInstance().numberOfCameras;
        // Each camera is selected in turn so its own settings are written. Front cameras get
        // strength 0.5, all others 0, and a null info counts as not front.
        for (int index = 0; index < cameraCount; index++) {
            owner.settings.select(owner.activity, index);
            float float_value = 0.0F;
            Camera.CameraInfo info = CameraManager.getInstance().getCameraInfos()[index];
            if (info != null && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                CameraSettingsHelper.setFrontCamera(owner.settings, true);
                float_value = (0.5f);
            } else {
                CameraSettingsHelper.setFrontCamera(owner.settings, false);
            }

            CameraSettingsHelper.setDefaultStrength(owner.settings, float_value);
        }

        // Selects the starting camera again so later calls act on it.
        owner.settings.select(owner.activity, cameraId);
        AppSettings.resetDefaults(owner.activity);
        owner.cameraSettingsView.applySettings(owner.settings);
        owner.beautyController.reset();
        owner.filterController.reset();

        owner.timerSelector.setSelectIndex(0);
        owner.refreshTimerDisplay();

        owner.settingsButton.setSelected(false);
        owner.setViewSelected(owner.modeButton, false);

        owner.hintView.setVisibility(View.GONE);
        owner.resetButton.setEnabled(false);

        owner.resetThumbnail();

        FilterPanel panel = owner.filterPanel;
        if (panel.timeSelectionView != null) {
            panel.timeSelectionView.setPosition(0);
            panel.timeSelectionView.update();
        }
        // The timer is stopped and loses its listener and callback.
        if (panel.timer != null) {
            panel.timer.setListener(null);
            panel.timer.running = false;
            panel.timer.refresh();
            panel.timer.setCallback(null);
        }
    }
}
