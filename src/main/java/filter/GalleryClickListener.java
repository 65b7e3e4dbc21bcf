/*
 * Click handler that runs a CollectionOpener for the presenter's activity through ActionHelper
 * with false as the last argument; the clicked view is ignored.
 */
package filter;

import android.view.View;

import app.editor.filter.CollectionOpener;

import helper.ActionHelper;

import sweet.beauty.beaut.inter.model.StartHomeActivity;

public final class GalleryClickListener implements View.OnClickListener {

  public final HomePresenter presenter;

  public GalleryClickListener(HomePresenter presenter) {
    super();
    this.presenter = presenter;
  }
  
  @Override
  public final void onClick(View view) {
    
    StartHomeActivity activity = presenter.activity;
  
    ActionHelper.runAction(activity, new CollectionOpener(activity), false);
  }
}
