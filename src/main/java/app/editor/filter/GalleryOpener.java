package app.editor.filter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.safedk.android.utils.Logger;

import dialog.DialogCloseListener;
import sweet.beauty.beaut.inter.model.CameraActivity;
import sweet.beauty.beaut.inter.model.PhotoUi;
import sweet.beauty.camera.R;

public final class GalleryOpener implements DialogCloseListener {
    public final PhotoUi host;

    public GalleryOpener(PhotoUi photoUi) {
        this.host = photoUi;
    }

    @Override
    public final void onClose() {
        CameraActivity activity = this.host.activity;
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        try {
            // The picked result comes back to the activity's onActivityResult under request code
            // 909.
            startActivityForResultLogged(activity, Intent.createChooser(intent, "Select Photo"), 909);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getString(R.string.save_image_lib_no_gallery), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Logs a fixed call marker, then starts the intent for a result; a null intent is not started.
     */
    public static void startActivityForResultLogged(FragmentActivity fragmentActivity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragmentActivity.startActivityForResult(intent, requestCode);
    }
}
