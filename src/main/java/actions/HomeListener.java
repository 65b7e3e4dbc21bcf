/*
 * Click listener that returns to StartHomeActivity and finishes the screen it was attached to.
 */
package actions;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import sweet.beauty.beaut.inter.model.StartHomeActivity;

/**
 * Home button: back to the home screen, closing the screens above it.
 */
public class HomeListener implements View.OnClickListener {
    public final Activity activity;

    public HomeListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, StartHomeActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, a home screen already in the task is reused and every
        // screen above it is closed, instead of a new home being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
