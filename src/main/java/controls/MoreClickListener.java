/*
 * Toggles the more menu. A visible menu folds away with the collapse animation; any other state,
 * INVISIBLE included, shows it at once.
 */
package controls;

import android.view.View;

import sweet.beauty.beaut.inter.model.PhotoUi;

/**
 * Opens or folds the more menu.
 */
public class MoreClickListener implements View.OnClickListener {
    public final PhotoUi ui;

    public MoreClickListener(PhotoUi ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View view) {
        if (this.ui.moreMenu.getVisibility() == View.VISIBLE) {
            AnimationHelper.collapse(this.ui.moreMenu);
        } else {
            this.ui.moreMenu.setVisibility(View.VISIBLE);
        }
    }
}
