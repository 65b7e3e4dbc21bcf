/*
 * When the dialog closes, opens a system chooser for an image, with request code 909, so the
 * result comes back to the home activity. If no app can pick images, it shows a short toast.
 */
package app.editor.filter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import dialog.DialogCloseListener;
import filter.HomePresenter;
import sweet.beauty.beaut.inter.model.StartHomeActivity;
import sweet.beauty.camera.R;

/**
 * Lets the user pick a photo for the sticker editor. The pick comes back to the home activity
 * with request code 909, as it does on the camera screen.
 */
public final class StickerAction implements DialogCloseListener {
    public final HomePresenter presenter;
    public final StartHomeActivity activity;

    public StickerAction(HomePresenter presenter, StartHomeActivity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public final void onClose() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        try {
            // The chooser's intent fails when no app can answer, so the toast below replaces the
            // pick.
            GalleryOpener.startActivityForResultLogged(activity, Intent.createChooser(intent, "Select Photo"), 909);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getString(R.string.save_image_lib_no_gallery), Toast.LENGTH_SHORT).show();
        }
    }
}
