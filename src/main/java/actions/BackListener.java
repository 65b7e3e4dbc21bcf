/*
 * Click listener that hands a view tap to the activity's back handling, so the activity's own back
 * logic runs.
 */
package actions;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * Back button: the same as the system back key.
 */
public class BackListener implements View.OnClickListener {
    public final FragmentActivity activity;

    public BackListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
