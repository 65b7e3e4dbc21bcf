/*
 * Click handler that runs a StickerAction through ActionHelper with false as the last argument;
 * unlike the camera and gallery handlers, it passes the presenter as well as its activity to the
 * action.
 */
package filter;

import android.view.View;

import app.editor.filter.StickerAction;

import helper.ActionHelper;

import sweet.beauty.beaut.inter.model.StartHomeActivity;

public final class StickerClickListener implements View.OnClickListener {

    public final HomePresenter presenter;

    public StickerClickListener(HomePresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {

        StartHomeActivity activity = presenter.activity;

        ActionHelper.runAction(activity, new StickerAction(presenter, activity), false);
    }
}
