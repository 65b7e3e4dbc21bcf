/*
 * Requests the runtime permissions that belong to one permission type and reports the outcome
 * through a callback. The constructor resolves the permission list and registers the helper with a
 * PermissionHost activity under the type's request code. requestMissing collects the ungranted
 * permissions and either asks the system directly or first shows an explanation dialog whose
 * cancel triggers the request. onRequestPermissionsResult then reports success or failure. When
 * rationale mode is on and a refusal is final, it instead shows a settings dialog whose buttons
 * both report failure.
 */
package app.camera.ui2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import sweet.beauty.camera.R;

public class PermissionHelper implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * When true, requestMissing shows an explanation dialog before asking, and a final refusal
     * leads to the settings dialog instead of a plain failure.
     */
    public boolean showRationale;
    public PermissionType requestType;
    public PermissionCallback callback;
    public ArrayList<String> pendingPermissions;
    public String[] requiredPermissions;
    /**
     * Holds the permissions refused in the latest result and is rebuilt on each
     * onRequestPermissionsResult call.
     */
    public ArrayList<String> deniedPermissions = new ArrayList<>();
    /**
     * Set when a refused permission reports no rationale to show, which the code treats as refused
     * for good.
     */
    public boolean permanentRefusal = false;
    public Activity activity;

    public PermissionHelper(Activity activity, PermissionType type, PermissionCallback callback) {
        this.pendingPermissions = new ArrayList<>();
        this.activity = activity;
        this.requestType = type;
        this.requiredPermissions = permissionsFor(type);
        this.callback = callback;
        this.showRationale = false;
        int requestCode = this.requestType.getRequestCode();
        // Registers under the type's request code, for example 0 for CAMERA, so results carrying
        // that code can be routed to this helper.
        if (activity instanceof PermissionHost) {
            ((PermissionHost) activity).register(requestCode, this);
        }
    }

    public static boolean hasPermissions(Context context, PermissionType type) {
        // Below API 23, except on the preview build named MNC, runtime permissions do not exist,
        // so every type counts as granted.
        boolean okToCheckPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || "MNC".equals(Build.VERSION.CODENAME);
        if (!okToCheckPermission) {
            return true;
        }
        String[] perms = permissionsFor(type);
        for (String permission : perms) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static String[] permissionsFor(PermissionType type) {
        // The lists depend on API level: from API 29 the camera and storage types drop
        // WRITE_EXTERNAL_STORAGE and ask only for reading. A null type falls through to null.
        if (type == PermissionType.CAMERA) {
            if (Build.VERSION.SDK_INT >= 29) {
                return new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
            } else {
                return new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
            }
        } else if (type == PermissionType.EXTERNAL_STORAGE) {
            if (Build.VERSION.SDK_INT >= 29) {
                return new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
            } else {
                return new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
            }
        } else if (type == PermissionType.LOCATION) {
            return new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
        } else if (type == PermissionType.NASWALL) {
            return new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.GET_ACCOUNTS
            };
        } else if (type == PermissionType.OFFERWALL) {
            return new String[]{
                    Manifest.permission.READ_PHONE_STATE
            };
        } else {
            return null;
        }
    }

    /**
     * Forwards a result to the callback together with this helper's type; if there is no callback,
     * the result is dropped.
     */
    public void notifyCallback(int code, boolean granted) {
        if (this.callback != null) {
            this.callback.onResult(code, this.requestType, granted);
        }
    }

    public boolean requestMissing() {
        int requestCode = this.requestType.getRequestCode();
        // A null permission list counts as nothing to request, so this returns true without
        // calling the callback.
        if (this.requiredPermissions == null) {
            return true;
        } else {
            this.pendingPermissions.clear();
            for (String permission : this.requiredPermissions) {
                int check = ContextCompat.checkSelfPermission(activity, permission);
                if (check != PackageManager.PERMISSION_GRANTED) {
                    this.pendingPermissions.add(permission);
                }
            }
            // Example: on API 29 or later with the CAMERA type and only storage read granted, the
            // pending list holds CAMERA alone. Only CAMERA is requested, with code 0, and the
            // method returns false; the outcome arrives later through onRequestPermissionsResult.
            if (!this.pendingPermissions.isEmpty()) {
                String[] permissionArray = this.pendingPermissions.toArray(new String[this.pendingPermissions.size()]);
                // The explanation dialog does not request anything by itself. Its button cancels
                // the dialog, and that cancel runs PermissionRequestOnCancel, which asks the
                // system.
                if (this.showRationale) {
                    View dialogBody = activity.getLayoutInflater()
                            .inflate(R.layout.gs_layout_permission_dialog, null);
                    new AlertDialog.Builder(activity).setTitle(R.string.permission_required_title)
                            .setView(dialogBody)
                            .setOnCancelListener(new PermissionRequestOnCancel(this,
                                    permissionArray, requestCode))
                            .setPositiveButton(R.string.got_it, new CancelClickListener(this))
                            .show();
                } else {
                    ActivityCompat.requestPermissions(this.activity, permissionArray, requestCode);
                }
                return false;
            } else {
                // When everything is already granted, the callback receives true at once and the
                // method returns true.
                if (this.callback != null) {
                    callback.onResult(requestCode, requestType, true);
                }
                return true;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        this.permanentRefusal = false;
        this.deniedPermissions.clear();
        if (permissions != null && grantResults != null) {
            // Walks grantResults and reads permissions at the same position, so the two arrays are
            // expected to line up.
            for (int index = 0; index < grantResults.length; index++) {
                if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                    this.deniedPermissions.add(permissions[index]);
                    boolean canAskAgain = ActivityCompat.shouldShowRequestPermissionRationale(this.activity, permissions[index]);
                    if (!canAskAgain) {
                        this.permanentRefusal = true;
                    }
                }
            }
        }
        // There are three outcomes. If nothing was refused, true is reported. If rationale mode is
        // off, or every refusal can still be asked again, false is reported. Otherwise the
        // settings dialog is shown.
        if (this.deniedPermissions.isEmpty()) {
            if (this.callback != null) {
                this.callback.onResult(requestCode, this.requestType, true);
            }
        } else if (!this.showRationale || !this.permanentRefusal) {
            if (this.callback != null) {
                this.callback.onResult(requestCode, this.requestType, false);
            }
        } else {
            // Builds a comma-joined list of readable names, one per permission group. Refusing
            // CAMERA and READ_EXTERNAL_STORAGE gives the camera name, a comma, then the storage
            // name; refused phone or account permissions add no name.
            String permissionsName = "";
            if (this.deniedPermissions.contains(Manifest.permission.CAMERA)) {
                permissionsName = this.activity.getResources().getString(R.string.permission_name_camera);
            }
            if (this.deniedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) || this.deniedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (permissionsName.length() > 0) {
                    permissionsName += ", ";
                }
                permissionsName += this.activity.getResources().getString(R.string.permission_name_storage);
            }
            if (this.deniedPermissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION) || this.deniedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (permissionsName.length() > 0) {
                    permissionsName += ", ";
                }
                permissionsName += this.activity.getResources().getString(R.string.permission_name_location);
            }
            // The dialog is not cancelable, so the user must pick Close, which reports false, or
            // Settings, which opens app settings and also reports false.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity).setCancelable(false).setMessage(this.activity.getResources().getString(R.string.permission_setting_guide, permissionsName)).setNeutralButton(R.string.close, new DenyClickListener(this, requestCode));
            builder.setNegativeButton(R.string.setting, new OpenSettingsClickListener(this, requestCode));
            builder.show();
        }
    }

    public interface PermissionCallback {
        /**
         * Receives the request code, the type and whether every permission of that type is
         * granted.
         */
        void onResult(int requestCode, PermissionType type, boolean already);
    }

    /**
     * An activity implementing this gets each new helper registered under that helper's request
     * code.
     */
    public interface PermissionHost {
        void register(int requestCode, ActivityCompat.OnRequestPermissionsResultCallback provider);
    }

    /**
     * Each type carries a fixed request code from 0 to 4, used both when asking the system and
     * when reporting results.
     */
    public enum PermissionType {
        CAMERA(0),
        EXTERNAL_STORAGE(1),
        LOCATION(2),
        NASWALL(3),
        OFFERWALL(4);

        public int requestCode;

        PermissionType(int code) {
            this.requestCode = code;
        }

        public int getRequestCode() {
            return this.requestCode;
        }
    }
}
