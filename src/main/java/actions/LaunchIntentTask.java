/*
 * Holds an activity and an intent until a dialog reports that it closed, then launches the intent
 * from that activity; the intent must be set by then.
 */
package actions;

import android.app.Activity;
import android.content.Intent;

import dialog.DialogCloseListener;

/**
 * The action behind the ad gate: starts the intent once the gate closes.
 */
public class LaunchIntentTask implements DialogCloseListener {
    public final Activity activity;
    public final Intent intent;

    public LaunchIntentTask(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClose() {
        this.activity.startActivity(this.intent);
    }
}
