/*
 * Listener handed to a GalleryFragment. It holds the hosting activity and the fragment it serves,
 * both fixed at construction.
 */
package app.gallery;

import androidx.fragment.app.FragmentActivity;

import picker.GalleryFragment;

public final class GalleryFragmentCallback implements GalleryFragment.GalleryFragmentListener {
    public final FragmentActivity activity;
    public final GalleryFragment fragment;

    public GalleryFragmentCallback(FragmentActivity fragmentActivity, GalleryFragment galleryFragment) {
        this.activity = fragmentActivity;
        this.fragment = galleryFragment;
    }
}
