/*
 * Click handler that calls the presenter's openEditor with the presenter's stored activity, not
 * the clicked view's context.
 */
package filter;

import android.view.View;

public final class EditClickListener implements View.OnClickListener {

    public final HomePresenter presenter;

    public EditClickListener(HomePresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        this.presenter.openEditor(presenter.activity);
    }
}
