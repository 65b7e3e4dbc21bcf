/*
 * Opens the last saved picture in a viewer app through a VIEW intent for any image type.
 */
package controls;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import sweet.beauty.beaut.inter.model.CameraActivity;

import sweet.beauty.beaut.inter.model.PhotoUi;

/**
 * Opens the last saved picture.
 */
public class ThumbClickListener implements View.OnClickListener {
    public final PhotoUi ui;

    public ThumbClickListener(PhotoUi ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View view) {
        Uri uri = this.ui.cameraModel.lastSavedUri;
        // Before anything is saved the uri is null, and the click does nothing.
        if (uri != null) {
            // The read grant lets the receiving app open the uri. The launch goes through
            // startActivitySafely.
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            CameraActivity.startActivitySafely(this.ui.activity, intent);
        }
    }
}
