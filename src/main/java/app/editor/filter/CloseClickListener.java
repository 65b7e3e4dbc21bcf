/*
 * Click handler that finishes the activity held by its PhotoUi, closing that screen on any tap.
 */
package app.editor.filter;

import android.view.View;

import sweet.beauty.beaut.inter.model.PhotoUi;

public class CloseClickListener implements View.OnClickListener {
    public final PhotoUi host;
    public CloseClickListener(PhotoUi host) {
        this.host = host;
    }
    @Override
    public void onClick(View v) {
        host.activity.finish();
    }
}
