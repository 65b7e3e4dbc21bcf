/*
 * Handles a dialog button by reporting the stored request code to the helper's callback as not
 * granted, and does nothing else.
 */
package app.camera.ui2;

import android.content.DialogInterface;

public class DenyClickListener implements DialogInterface.OnClickListener {
    public final PermissionHelper host;
    public final int requestCode;

    public DenyClickListener(PermissionHelper host, int requestCode) {
        this.host = host;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.notifyCallback(requestCode, false);
    }
}
