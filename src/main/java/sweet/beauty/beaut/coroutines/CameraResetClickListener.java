/*
 * Restores camera settings to defaults when the confirm dialog's button is pressed. For every
 * camera index reported by CameraHelper, it selects that camera in a CameraPrefs, turns beauty on
 * at level 0.5 for front-facing cameras and off at 0.0 for the rest. It then resets the default
 * camera and shutter sound, clears the timer, turns off exposure and touch capture, and sets video
 * flash to off. Each camera setting goes to either the global store or the selected camera's
 * store, as CameraPrefs.isGlobalKey decides.
 */
package sweet.beauty.beaut.coroutines;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.preference.PreferenceManager;

import device.CameraHelper;
import prefs.CameraPrefs;

public class CameraResetClickListener implements DialogInterface.OnClickListener {
    /**
     * The fragment whose activity supplies the Context for every preference store and reset call,
     * so it must still be attached when the dialog is clicked.
     */
    public final AppSettings.SettingsFragment settings;

    public CameraResetClickListener(AppSettings.SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CameraPrefs cameraSetting = new CameraPrefs(settings.getActivity());
        // With zero cameras the loop is skipped and only the app-wide resets below run.
        int count = CameraHelper.getInstance().cameraCount;

        for (int i = 0; i < count; i++) {
            // The per-camera writes in this pass go through cameraSetting.cameraPrefs as it stands
            // after this call for index i.
            cameraSetting.selectCamera(settings.getActivity(), i);
            float beautyLevel = 0.0f;
            Camera.CameraInfo info = CameraHelper.getInstance().getCameraInfos()[i];
            // A null info entry is handled like a back camera; for example camera 0 back and
            // camera 1 front give 0 -> false and 0.0, 1 -> true and 0.5.
            if (info != null && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                SharedPreferences.Editor globalEditor = cameraSetting.globalPrefs.edit();
                SharedPreferences.Editor cameraEditor = cameraSetting.cameraPrefs.edit();
                // shared keys go to the global preferences, the rest to the current camera's
                if (CameraPrefs.isGlobalKey("pref_camera_beauty_enable_key")) {
                    globalEditor.putBoolean("pref_camera_beauty_enable_key", true);
                } else {
                    cameraEditor.putBoolean("pref_camera_beauty_enable_key", true);
                }
                // Both editors are applied whichever one got the value, so the branch taken need
                // not be tracked.
                globalEditor.apply();
                cameraEditor.apply();
                // Only front cameras leave this block with a nonzero level; otherwise the float
                // written below keeps its 0.0 start.
                beautyLevel = 0.5f;
            } else {
                SharedPreferences.Editor globalEditor = cameraSetting.globalPrefs.edit();
                SharedPreferences.Editor cameraEditor = cameraSetting.cameraPrefs.edit();
                if (CameraPrefs.isGlobalKey("pref_camera_beauty_enable_key")) {
                    globalEditor.putBoolean("pref_camera_beauty_enable_key", false);
                } else {
                    cameraEditor.putBoolean("pref_camera_beauty_enable_key", false);
                }
                globalEditor.apply();
                cameraEditor.apply();
            }
            SharedPreferences.Editor globalEditor = cameraSetting.globalPrefs.edit();
            SharedPreferences.Editor cameraEditor = cameraSetting.cameraPrefs.edit();
            if (CameraPrefs.isGlobalKey("pref_camera_beauty_value_key")) {
                globalEditor.putFloat("pref_camera_beauty_value_key", beautyLevel);
            } else {
                cameraEditor.putFloat("pref_camera_beauty_value_key", beautyLevel);
            }
            globalEditor.apply();
            cameraEditor.apply();
        }
        // These resets run once after the loop, not per camera.
        AppSettings.resetDefaultCamera(settings.getActivity());

        AppSettings.resetShutterSound(settings.getActivity(), null);

        // reset timer
        SharedPreferences.Editor globalEditor = cameraSetting.globalPrefs.edit();
        SharedPreferences.Editor cameraEditor = cameraSetting.cameraPrefs.edit();
        // Removed from both stores so no timer value is left wherever it was kept; the per-camera
        // store here is the one left by the last selectCamera call, index count - 1.
        globalEditor.remove("pref_camera_timer_key");
        cameraEditor.remove("pref_camera_timer_key");
        globalEditor.apply();
        cameraEditor.apply();
        // reset exposure
        SharedPreferences.Editor exposureEditor = PreferenceManager.getDefaultSharedPreferences(settings.getActivity()).edit();
        exposureEditor.putBoolean("app_pref_camera_exposure_enabled_key", false);
        exposureEditor.apply();

        // reset touch capture
        SharedPreferences.Editor touchEditor = PreferenceManager.getDefaultSharedPreferences(settings.getActivity()).edit();
        touchEditor.putBoolean("app_pref_settings_touch_capture_key", false);
        touchEditor.apply();
        SharedPreferences.Editor flashGlobalEditor = cameraSetting.globalPrefs.edit();
        SharedPreferences.Editor flashCameraEditor = cameraSetting.cameraPrefs.edit();
        // As with the timer, the per-camera store written here is the one selected last in the
        // loop.
        if (CameraPrefs.isGlobalKey("pref_camera_video_flashmode_key")) {
            flashGlobalEditor.putString("pref_camera_video_flashmode_key", Camera.Parameters.FLASH_MODE_OFF);
        } else {
            flashCameraEditor.putString("pref_camera_video_flashmode_key", Camera.Parameters.FLASH_MODE_OFF);
        }
        flashGlobalEditor.apply();
        flashCameraEditor.apply();
    }
}
