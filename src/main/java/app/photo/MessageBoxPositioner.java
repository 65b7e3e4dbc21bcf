/*
 * Shows a tip bubble just above an anchor view and fades it out again after five seconds. On first
 * use the bubble is inflated into the fragment's root view and stored in the fragment's messageBox
 * field, so later runs reuse it. A tap on the bubble and the delayed timer both run the same
 * hideMessageTask.
 */
package app.photo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Objects;

import sweet.beauty.beaut.inter.model.DisplayUtils;
import sweet.beauty.camera.R;

public final class MessageBoxPositioner implements Runnable {
    public final PhotoViewFragment fragment;
    public final View anchor;

    public MessageBoxPositioner(PhotoViewFragment photoViewFragment, View view) {
        this.fragment = photoViewFragment;
        this.anchor = view;
    }

    @Override
    public final void run() {
        PhotoViewFragment photoViewFragment = this.fragment;
        View view = this.anchor;
        Objects.requireNonNull(photoViewFragment);
        // A null anchor, such as a layout with no logo view, shows nothing.
        if (view != null) {
            int[] iArr = new int[2];
            view.getLocationInWindow(iArr);
            // The bubble is inflated and attached only once; the stored container is reused after
            // that.
            if (photoViewFragment.messageBox == null) {
                photoViewFragment.messageBox = (ViewGroup) photoViewFragment.activity.getLayoutInflater().inflate(R.layout.gs_layout_message_box, (ViewGroup) photoViewFragment.rootView, true).findViewById(R.id.message_box_container);
                photoViewFragment.messageBox.setOnClickListener(new MessageBoxClickListener(photoViewFragment));
            }
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) photoViewFragment.messageBox.getLayoutParams();
            // Places the bubble's bottom edge at the anchor's vertical middle, measured up from
            // the root view's bottom. For example, root height 1920, an anchor top at y 1700 and
            // anchor height 100 give 220 + 50 = 270 px.
            marginLayoutParams.bottomMargin = (photoViewFragment.rootView.getHeight() - iArr[1]) + (view.getHeight() / 2);
            photoViewFragment.messageBox.setLayoutParams(marginLayoutParams);
            TextView textView = (TextView) photoViewFragment.messageBox.findViewById(R.id.message_box_text);
            if (textView != null) {
                textView.setText(R.string.switch_watermark);
            }
            DisplayUtils.fadeIn(photoViewFragment.messageBox);
            // Any earlier hide is removed first, so only one hide is pending and the bubble stays
            // for the full 5000 ms after this showing.
            photoViewFragment.messageBox.removeCallbacks(photoViewFragment.hideMessageTask);
            photoViewFragment.messageBox.postDelayed(photoViewFragment.hideMessageTask, 5000);
        }
    }
}
