/*
 * Click handler that passes its fragment's activity and current uri to GalleryUtils.launchEditor.
 */
package app.photo;

import android.view.View;

import app.filter.ui.GalleryUtils;

/**
 * The filter button: opens the shown photo in the editor, where the filters are.
 */
public class FilterClickListener implements View.OnClickListener {
    public final PhotoViewFragment fragment;

    public FilterClickListener(PhotoViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Both are read at click time, so the handler follows a later change of photo.
        GalleryUtils.launchEditor(this.fragment.activity, this.fragment.currentUri);
    }
}
