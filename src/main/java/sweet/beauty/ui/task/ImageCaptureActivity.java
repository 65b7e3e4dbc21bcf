/*
 * Adds no code; all behavior comes from CameraActivity.
 */
package sweet.beauty.ui.task;

import sweet.beauty.beaut.inter.model.CameraActivity;

public class ImageCaptureActivity extends CameraActivity {
}
