/*
 * Writes a bitmap to a file in a named folder under the shared pictures directory and returns a
 * file uri. Every failure along the way returns null instead of throwing.
 */
package app.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves edited photos.
 */
public class ExifHelper {

    /**
     * Writes bitmap as a JPEG named fileName into the folder under the pictures directory and
     * returns its uri, or null when it could not be written.
     */
    public static Uri saveBitmap(Context context, Bitmap bitmap, String fileName, String folder, boolean png) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
        // An existing directory is reused, and mkdirs runs only when the directory is missing. If
        // it cannot be created, the method returns null before any file is opened.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        // try-with-resources closes the stream on every path, including the early null return
        // inside the block.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The png flag chooses lossless PNG; otherwise the output is JPEG at quality 95. A
            // false return from compress counts as a failure.
            if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out)) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return Uri.fromFile(file);
    }
}
