/*
 * Ends a pending storage permission request. Code 3 takes the modern pending request and code 2
 * the legacy one. The pending slot is cleared whatever the user answered, and the request runs
 * only if every permission came back granted.
 */
package app.editor.filter;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

/**
 * Host of the storage requests parked by CollectionOpener: code 3 (API 29 and up) and code 2
 * (legacy). The parked request runs once all asked permissions are granted, and is dropped
 * otherwise.
 */
public class PermissionActivity extends FragmentActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which Android gives when the dialog is dismissed, counts as not
        // granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // One denial is enough to refuse: the results GRANTED, DENIED give false, and the
            // request is dropped.
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        StoragePermissions.StorageRequest request = null;
        if (requestCode == 3) {
            request = StoragePermissions.pendingStorageRequest;
            // Cleared before running, so a request can run at most once and never outlives its
            // answer.
            StoragePermissions.pendingStorageRequest = null;
        } else if (requestCode == 2) {
            request = StoragePermissions.pendingLegacyRequest;
            StoragePermissions.pendingLegacyRequest = null;
        }
        // Other request codes leave both pending slots untouched and run nothing.
        if (granted && request != null) {
            request.run();
        }
    }
}
