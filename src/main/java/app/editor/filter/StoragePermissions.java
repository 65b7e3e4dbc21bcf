/*
 * Holds the permission sets and the two static slots for a collection request that waits on the
 * user's answer. PermissionActivity empties a slot once the answer arrives.
 */
package app.editor.filter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import sweet.beauty.ui.stream.source.CollectionActivity;

/**
 * Storage permission sets and the collection request parked while the user is asked.
 */
public final class StoragePermissions {
    /**
     * Modern storage needs only the read permission, matched to request code 3.
     */
    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] LEGACY_STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * At most one pending request of each kind. Storing a new one replaces the older one without
     * running it.
     */
    public static StorageRequest pendingStorageRequest;
    public static LegacyStorageRequest pendingLegacyRequest;

    /**
     * Opens the collection once granted; extras, when given, go along with the intent.
     */
    public static class StorageRequest {
        public final Activity activity;
        public final PermissionActivity host;
        public final Bundle extras;

        public StorageRequest(Activity activity, PermissionActivity host, Bundle extras) {
            this.activity = activity;
            this.host = host;
            this.extras = extras;
        }

        /**
         * Opens CollectionActivity on the activity that asked, passing along the extras if there
         * are any.
         */
        public void run() {
            Intent intent = new Intent(activity, CollectionActivity.class);
            if (extras != null) {
                intent.putExtras(extras);
            }
            CollectionOpener.startActivityLogged(activity, intent);
        }
    }

    /**
     * Runs the same way as its parent; the separate type only marks the legacy slot.
     */
    public static final class LegacyStorageRequest extends StorageRequest {
        public LegacyStorageRequest(Activity activity, PermissionActivity host, Bundle extras) {
            super(activity, host, extras);
        }
    }
}
