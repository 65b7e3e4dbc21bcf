/*
 * Click handler that runs a CameraAction for the presenter's activity through ActionHelper with
 * false as the last argument; the clicked view is not used.
 */
package filter;

import android.view.View;

import app.editor.filter.CameraAction;

import helper.ActionHelper;

import sweet.beauty.beaut.inter.model.StartHomeActivity;

public final class CameraClickListener implements View.OnClickListener {

  public final HomePresenter presenter;

  public CameraClickListener(HomePresenter presenter) {
    super();
    this.presenter = presenter;
  }
  
  @Override
  public final void onClick(View view) {
    
    StartHomeActivity activity = presenter.activity;
  
    ActionHelper.runAction(activity, new CameraAction(activity), false);
  }
}
