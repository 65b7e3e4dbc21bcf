/*
 * Opens AppSettings through CollectionOpener.startActivityLogged, using the presenter's activity
 * both as the starting activity and as the intent's context.
 */
package filter;

import android.content.Intent;
import android.view.View;

import app.editor.filter.CollectionOpener;
import sweet.beauty.beaut.coroutines.AppSettings;

/**
 * Opens the settings screen from the home screen's more button.
 */
public final class MoreClickListener implements View.OnClickListener {

    public final HomePresenter presenter;

    public MoreClickListener(HomePresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        CollectionOpener.startActivityLogged(presenter.activity, new Intent(presenter.activity, AppSettings.class));
    }
}
