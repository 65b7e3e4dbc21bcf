/*
 * Handles the end of a save for the review screen. A null uri shows a failure with its code. A
 * real uri becomes the model's last saved uri.
 */
package app.editor.filter;

import android.net.Uri;

import app.photo.PhotoViewFragment;
import sweet.beauty.beaut.inter.model.CameraActivity;

/**
 * Ends the review's save progress with the saved uri; a failed save shows the failure message.
 */
public class MediaSaveListener {
    public final CameraActivity activity;

    public MediaSaveListener(CameraActivity activity) {
        this.activity = activity;
    }

    public void onSaved(Uri uri) {
        if (uri == null) {
            this.activity.showSaveFailure("Camera_Save", 1001);
        } else {
            // Only a successful save replaces the last saved uri, so a failure keeps the earlier
            // one.
            this.activity.cameraModel.lastSavedUri = uri;
        }
        PhotoViewFragment photoViewFragment = this.activity.getPhotoViewFragment();
        if (photoViewFragment != null) {
            // The open review is told in both cases, so on failure it receives null.
            photoViewFragment.onImageLoaded(uri);
        }
    }
}
