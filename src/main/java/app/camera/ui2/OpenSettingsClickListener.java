/*
 * Handles a dialog button by opening this app's system settings page, falling back to the general
 * app list when that page cannot be opened, and then reporting the request as not granted.
 */
package app.camera.ui2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.safedk.android.utils.Logger;

public class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    public final PermissionHelper host;
    public final int requestCode;

    public OpenSettingsClickListener(PermissionHelper host, int requestCode) {
        this.host = host;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(host.activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.parse("package:" + host.activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // Reached only when no activity handles the app details intent.
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(host.activity, intent);
        } finally {
            // Runs whether or not a settings screen opened, so the callback always receives false
            // for this button.
            host.notifyCallback(requestCode, false);
        }
    }

    /**
     * Logs a debug line, then starts the intent on the given activity; a null intent is skipped.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
            context.startActivity(intent);
    }
}
