/*
 * Opens the collection screen as the close action of a dialog, once storage access is granted.
 * onClose checks the storage permission through PermissionHelper. With the permission, the
 * collection activity starts at once. Without it, a pending request object is stored in a static
 * field of StoragePermissions and the system permission prompt is raised.
 */
package app.editor.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.safedk.android.utils.Logger;

import dialog.DialogCloseListener;
import app.camera.ui2.PermissionHelper;
import sweet.beauty.ui.stream.source.CollectionActivity;

public final class CollectionOpener implements DialogCloseListener {
    public final PermissionActivity host;

    public CollectionOpener(PermissionActivity permissionActivity) {
        this.host = permissionActivity;
    }

    @Override
    public final void onClose() {
        PermissionActivity activity = this.host;
        // From Android Q upward the newer permission array and request code 3 are used; older
        // releases use the legacy array, the legacy pending field and request code 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (PermissionHelper.hasPermissions(activity, PermissionHelper.PermissionType.EXTERNAL_STORAGE)) {
                startActivityLogged(activity, new Intent(activity, CollectionActivity.class));
                return;
            }
            StoragePermissions.pendingStorageRequest = new StoragePermissions.StorageRequest(activity, activity, null);
            ActivityCompat.requestPermissions(activity, StoragePermissions.STORAGE_PERMISSIONS, 3);
            return;
        }
        if (PermissionHelper.hasPermissions(activity, PermissionHelper.PermissionType.EXTERNAL_STORAGE)) {
            startActivityLogged(activity, new Intent(activity, CollectionActivity.class));
            return;
        }
        StoragePermissions.pendingLegacyRequest = new StoragePermissions.LegacyStorageRequest(activity, activity, null);
        ActivityCompat.requestPermissions(activity, StoragePermissions.LEGACY_STORAGE_PERMISSIONS, 2);
    }
    /**
     * Logs a fixed call marker, then starts the activity; a null intent is logged but not started.
     */
    public static void startActivityLogged(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
