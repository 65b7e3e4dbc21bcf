/*
 * Computes the save directory once, when the class loads, under the public DCIM directory;
 * DIRECTORY is the same string.
 */
package storage;

import android.os.Environment;

import java.io.File;

/**
 * Where the camera saves its pictures: DCIM/BeautyCamera on the shared storage.
 */
public class StorageConstants {
    public static final String ROOT_DIR = "BeautyCamera";
    public static final String storagePath = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ROOT_DIR).getAbsolutePath();
    public static final String DIRECTORY = storagePath;

    /**
     * storagePath/title.extension
     */
    public static String buildPath(String title, String extension) {
        // Title "shot" with extension "jpg" gives storagePath + "/shot.jpg".
        return storagePath + "/" + title + "." + extension;
    }
}
