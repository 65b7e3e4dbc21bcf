/*
 * Dialog button listener that cancels the dialog it was clicked in; the shared instance serves
 * every dialog that uses it.
 */
package app.editor.filter;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener instance = new CancelClickListener();
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int state = DialogHelper.state;
        dialogInterface.cancel();
    }
}
