/*
 * Closes a dialog by cancelling it, which fires that dialog's cancel listener; the helper argument
 * is not kept.
 */
package app.camera.ui2;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {

    public CancelClickListener(PermissionHelper helper) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
