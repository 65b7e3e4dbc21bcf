/*
 * Reacts to a filter change by passing only its label to the UI for display.
 */
package controls;

import listener.FilterChangeListener;

import sweet.beauty.beaut.inter.model.PhotoUi;

/**
 * Shows the name of the chosen filter over the preview.
 */
public class FilterSelectListener implements FilterChangeListener {
    public final PhotoUi ui;

    public FilterSelectListener(PhotoUi ui) {
        this.ui = ui;
    }

    @Override
    public void onFilterChanged(int filterId, String label, int flags) {
        this.ui.showFilterName(label);
    }
}
