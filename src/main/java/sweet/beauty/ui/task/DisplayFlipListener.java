/*
 * Reacts to display changes for a CameraRootView by asking the camera model to update its
 * orientation when its stored rotation no longer matches the current one. Added and removed
 * displays are ignored, and the changed display's id is not checked.
 */
package sweet.beauty.ui.task;

import android.hardware.display.DisplayManager;
import android.util.Log;

import sweet.beauty.beaut.inter.model.CameraModel;
import sweet.beauty.beaut.inter.model.DisplayUtils;
import sweet.beauty.beaut.inter.model.PhotoUi;

public class DisplayFlipListener implements DisplayManager.DisplayListener {

  public final CameraRootView rootView;

  public DisplayFlipListener(CameraRootView view) {
    rootView = view;
  }

  @Override
  public void onDisplayAdded(int displayId) {}

  @Override
  public void onDisplayRemoved(int displayId) {}

  @Override
  public void onDisplayChanged(int displayId) {
    if (rootView.displayChangeListener != null) {
      // The listener set on the root view must be a PhotoUi; any other type makes this cast throw
      // ClassCastException.
      PhotoUi ui = (PhotoUi) rootView.displayChangeListener;
      Log.d("PhotoUI", "Device flip detected.");
      CameraModel cameraModel = ui.cameraModel;
      if (cameraModel.displayRotation != DisplayUtils.getDisplayRotation(cameraModel.cameraId)) {
        cameraModel.updateOrientation();
      }
    }
  }
}
