/*
 * Close listener that captures the gallery's arguments and, on close, shows the gallery through
 * GalleryLauncher.showGallery with hideHeader and goSave both false.
 */
package app.gallery;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import dialog.DialogCloseListener;

public final class ShowGalleryOnClose implements DialogCloseListener {
    public final ArrayList items;
    public final FragmentActivity activity;
    public final int containerId;
    public final boolean showSaveFolder;

    @Override
    public final void onClose() {
        // If a gallery fragment already exists, it is only shown again, so the captured items take
        // effect only when the fragment is first created.
        GalleryLauncher.showGallery(this.items, this.activity, this.containerId, this.showSaveFolder, false, false);
    }

    public ShowGalleryOnClose(ArrayList items, FragmentActivity activity, int containerId, boolean showSaveFolder) {
        this.items = items;
        this.activity = activity;
        this.containerId = containerId;
        this.showSaveFolder = showSaveFolder;
    }
}
