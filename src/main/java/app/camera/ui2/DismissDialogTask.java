/*
 * Runs as a posted task that cancels a loading dialog and stops its animation, but only if the
 * dialog exists and is still showing.
 */
package app.camera.ui2;

import android.app.Dialog;

public final class DismissDialogTask implements Runnable {

    public final LoadingDialog owner;

    public DismissDialogTask(LoadingDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        LoadingDialog owner = this.owner;
        // An IllegalArgumentException thrown while cancelling is swallowed, so a late dismiss does
        // nothing.
        try {
            Dialog dialog = owner.dialog;
            if (dialog != null && dialog.isShowing()) {
                owner.dialog.cancel();
                owner.animationView.cancelAnimation();
            }
        } catch (IllegalArgumentException e) {
        }
    }
}
