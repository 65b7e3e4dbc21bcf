/*
 * Builds a share intent for the image that SaveActivity saved, wraps it in a system chooser and
 * passes it to SaveActivity.shareIntent with the label "More".
 */
package actions;

import android.content.Intent;
import android.view.View;

import photo.ShareIntentFactory;
import sweet.beauty.camera.R;
import sweet.beauty.ui.stream.source.SaveActivity;

/**
 * More button of the save screen: shares the saved image to any app, through a chooser.
 */
public class MoreListener implements View.OnClickListener {
    public final SaveActivity activity;

    public MoreListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // fromPath picks whether the saved image is addressed by its file path or by its content
        // URI.
        Intent intent = activity.fromPath ?
                ShareIntentFactory.forPath(activity, 0, activity.savedPath) :
                ShareIntentFactory.forUri(activity, 0, activity.savedUri);
        // A null intent from the factory is passed on as null rather than wrapped, so shareIntent
        // receives the failed case unchanged.
        SaveActivity.shareIntent(activity, intent == null ? null : Intent.createChooser(intent, activity.getString(R.string.share_as_photo)), "More");
    }
}
