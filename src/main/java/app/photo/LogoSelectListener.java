package app.photo;

import p4.LogoListener;

/**
 * Given to logoPanel in onCreateView; keeps the fragment for logo selection events.
 */
public class LogoSelectListener implements LogoListener {
    public final PhotoViewFragment photoViewFragment;

    public LogoSelectListener(PhotoViewFragment fragment) {
        photoViewFragment = fragment;
    }
}
