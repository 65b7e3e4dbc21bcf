/*
 * Turns a MultiToggleButton selection change into a redraw of its fragment.
 */
package app.photo;

import sweet.beauty.activity.tools.raw.MultiToggleButton;

/**
 * The frame toggle of a grid shot: each new choice redraws the photo with that frame.
 */
public class FrameSelectListener implements MultiToggleButton.OnSelectedChangeListener {
    public final PhotoViewFragment fragment;

    public FrameSelectListener(PhotoViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectedChanged(int index) {
        // The index is ignored, and every choice triggers the same refresh.
        this.fragment.refreshBitmap();
    }
}
