package sweet.beauty.ui.task;

import android.hardware.display.DisplayManager;
import android.util.Log;

import java.util.Objects;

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
    CameraRootView.DisplayChangeListener displayChangeListener = rootView.displayChangeListener;
    if (displayChangeListener != null) {
      PhotoUi ui = (PhotoUi) displayChangeListener;
      Objects.requireNonNull(ui);
      Log.d("PhotoUI", "Device flip detected.");
      Objects.requireNonNull(ui.cameraModel);
      CameraModel moduleController = ui.cameraModel;
      if (moduleController.displayRotation != DisplayUtils.getDisplayRotation(moduleController.cameraId)) {
        moduleController.updateOrientation();
      }
    }
  }
}
