/*
 * Listens for the explanation dialog's cancel and then asks the system for the stored permissions
 * under the stored request code, so the real request happens only after the explanation is closed.
 */
package app.camera.ui2;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

public class PermissionRequestOnCancel implements DialogInterface.OnCancelListener {
    public final PermissionHelper host;
    public final String[] permissions;
    public final int requestCode;

    public PermissionRequestOnCancel(PermissionHelper host, String[] permissions, int requestCode) {
        this.host = host;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ActivityCompat.requestPermissions(host.activity, permissions, requestCode);
    }
}
