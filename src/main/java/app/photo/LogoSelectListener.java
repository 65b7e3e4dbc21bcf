package app.photo;

import p4.LogoListener;

/**
 * Given to logoPanel in onCreateView; redraws the photo when another logo is chosen.
 */
public class LogoSelectListener implements LogoListener {
    public final PhotoViewFragment photoViewFragment;

    public LogoSelectListener(PhotoViewFragment fragment) {
        photoViewFragment = fragment;
    }

    @Override
    public void onLogoSelected() {
        // The logo is painted into the shown bitmap, so a new choice redraws it.
        photoViewFragment.refreshBitmap();
    }
}
