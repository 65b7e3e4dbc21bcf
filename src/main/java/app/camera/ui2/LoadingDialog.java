/*
 * Shows a non-cancelable dialog with a Lottie animation while work runs. dismissDelayed posts a
 * DismissDialogTask to the main thread, which closes the dialog half a second later.
 */
package app.camera.ui2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.airbnb.lottie.LottieAnimationView;

import sweet.beauty.camera.R;

public class LoadingDialog {

    public AlertDialog dialog;
    public Handler handler;
    public LottieAnimationView animationView;

    public LoadingDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater()
                .inflate(R.layout.gs_layout_dialog_loading, null);
        builder.setView(view);
        animationView = view.findViewById(R.id.animation_view);
        animationView.setAnimation("99833-edupia-loading.json");
        builder.setCancelable(false);
        dialog = builder.create();
        // The main-looper handler makes the delayed dismissal run on the UI thread, whichever
        // thread asks for it.
        handler = new Handler(Looper.getMainLooper());

    }

    public void show() {
        try {
            if (dialog != null) {
                animationView.playAnimation();
                dialog.show();
                // The background is cleared after show, once the window is set up; any exception
                // from showing is ignored.
                dialog.getWindow().setBackgroundDrawable(null);
            }
        } catch (Exception ignored) {
        }
    }
    public void dismissDelayed() {
        handler.postDelayed(new DismissDialogTask(this), 500);
    }
}
