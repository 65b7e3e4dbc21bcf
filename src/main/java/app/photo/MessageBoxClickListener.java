/*
 * Hides the message bubble when it is tapped, by running the fragment's hideMessageTask.
 */
package app.photo;

import android.view.View;

public final class MessageBoxClickListener implements View.OnClickListener {
    public final PhotoViewFragment fragment;

    public MessageBoxClickListener(PhotoViewFragment photoViewFragment) {
        this.fragment = photoViewFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.hideMessageTask.run();
    }
}
