/*
 * Builds share intents through SnsHelper and returns one only if some installed activity can take
 * it, so a null result means nothing can be launched.
 */
package photo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import app.photo.SnsHelper;

/**
 * Share intents for the save screen; null when no installed app takes them.
 */
public class ShareIntentFactory {
    public static Intent forUri(Context context, int id, Uri uri) {
        Intent intent = SnsHelper.createShareIntent(context, id, uri);
        // MATCH_DEFAULT_ONLY counts only activities that accept the default category, the ones
        // startActivity reaches.
        if (intent == null || context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
            return null;
        }
        return intent;
    }

    /**
     * The file goes out through the package's FileProvider.
     */
    public static Intent forPath(Context context, int id, String path) {
        // The authority must match the manifest's provider and the file must lie under its paths,
        // or getUriForFile throws; a null path passes a null uri on.
        Uri uri = path == null ? null : FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        return forUri(context, id, uri);
    }
}
