/*
 * Click handler for an ImageFragment's image. It picks an action from the home pager's current
 * page: page 0 opens the editor, page 1 runs a sticker action, and any other page runs a camera
 * action.
 */
package app.media.ui;

import android.view.View;

import app.editor.filter.CameraAction;
import app.editor.filter.StickerAction;
import filter.HomePresenter;
import helper.ActionHelper;
import sweet.beauty.beaut.inter.model.StartHomeActivity;

public final class NextButtonListener implements View.OnClickListener {
    public final ImageFragment fragment;

    public NextButtonListener(ImageFragment imageFragment) {
        this.fragment = imageFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The fragment's listener is the home screen's HomePresenter.
        HomePresenter controller = (HomePresenter) this.fragment.listener;
        // A listener of any other Listener type makes the cast above throw ClassCastException.
        int tabIndex = controller.pager.getCurrentItem();
        if (tabIndex == 0) {
            controller.openEditor(controller.activity);
        } else if (tabIndex == 1) {
            StartHomeActivity activity = controller.activity;
            ActionHelper.runAction(activity, new StickerAction(controller, activity), false);
        } else {
            StartHomeActivity activity = controller.activity;
            ActionHelper.runAction(activity, new CameraAction(activity), false);
        }
    }
}
