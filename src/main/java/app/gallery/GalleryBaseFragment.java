/*
 * Abstract base for gallery fragments that adds nothing to BaseFragment.
 */
package app.gallery;

import app.editor.filter.BaseFragment;

public abstract class GalleryBaseFragment extends BaseFragment {
}
