/*
 * Handles the uri of a picture that was just captured. A null uri shows the capture failure. With
 * a review open, the uri is loaded into the review. Otherwise the bitmap goes to the media save
 * service, with a MediaSaveListener to finish the job.
 */
package app.editor.filter;

import android.graphics.Bitmap;
import android.net.Uri;

import gallery.ImageFormat;
import sweet.beauty.beaut.inter.model.CameraActivity;
import sweet.beauty.beaut.inter.model.CameraModel;
import sweet.beauty.beaut.inter.model.MediaSaveService;

/**
 * A just taken picture is written: the review screen loads it, or, with no review open, it goes
 * straight into the gallery.
 */
public class SaveCompleteListener {
    public final CameraModel.JpegCallback jpegCallback;
    public final Bitmap bitmap;
    public final ImageFormat format;
    public final int orientation;

    public SaveCompleteListener(CameraModel.JpegCallback jpegCallback, Bitmap bitmap, ImageFormat format, int orientation) {
        this.jpegCallback = jpegCallback;
        this.bitmap = bitmap;
        this.format = format;
        this.orientation = orientation;
    }

    public void onSaveDone(Uri uri) {
        CameraActivity activity = this.jpegCallback.model.activity;
        // The check order matters: failure first, then the review, then the gallery, and each
        // branch ends the handling.
        if (uri == null) {
            activity.showSaveFailure("Camera_Capture", 1002);
            return;
        }
        if (activity.getPhotoViewFragment() != null) {
            // With a review on screen, the image is not given to the save service here.
            activity.setPhotoSource(uri, null);
            return;
        }
        MediaSaveService service = activity.mediaSaveService;
        // A missing service or a recycled bitmap drops the gallery step without any message.
        if (service != null && !this.bitmap.isRecycled()) {
            service.addImage(this.bitmap, this.format, this.orientation, uri, null, new MediaSaveListener(activity));
        }
    }
}
