/*
 * Static helpers for image files. They close streams without throwing, map a content or file Uri
 * to a File, pick a free JPG name for a capture time and encode a Bitmap as JPEG bytes. Most
 * failures are logged and reported as null.
 */
package app.camera.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;

import gallery.ImageFormat;
import storage.StorageConstants;
import sweet.beauty.beaut.inter.model.DisplayUtils;

public class ImageUtil {

    public static final String TAG = StorageConstants.ROOT_DIR;
    
    /**
     * A null argument is skipped, and an IOException from close is logged, not rethrown.
     */
    public static void closeQuietly(Closeable c) {
        try {
            if (c != null) c.close();
        } catch (IOException e) {
            Log.w("ImageUtil", "close fail ", e);
        }
    }
    
    /**
     * Returns null for a null Uri, a Uri without a scheme, a scheme other than content or file, a
     * content Uri from another authority, or a MediaStore row that cannot be read.
     */
    public static File getFileFromUri(Context context, Uri srcUri) {
        if (srcUri == null) {
            Log.e("ImageUtil", "srcUri is null.");
            return null;
        }
        
        // A one-element array lets the local PathReader class store its result, since locals it
        // captures must be effectively final.
        final File[] destFile = { null };
        String scheme = srcUri.getScheme();
        if (scheme == null) {
            Log.e("ImageUtil", "scheme is null.");
            return null;
        }
        
        if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            if (srcUri.getAuthority().equals(MediaStore.AUTHORITY)) {
                class PathReader {
                    void read(Cursor cursor) {
                        String path = cursor.getString(0);
                        destFile[0] = new File(path);
                    }
                };
                PathReader pathReader = new PathReader();
                ContentResolver contentResolver = context.getContentResolver();
                String[] filePathColumns = { MediaColumns.DATA };
                Cursor cursor = null;
                try {
                    cursor = contentResolver.query(srcUri, filePathColumns, null, null, null);
                    // Only the first row's DATA column is used, and an empty cursor leaves the
                    // result null.
                    if (cursor != null && cursor.moveToNext()) pathReader.read(cursor);
                } catch (Exception e) {
                    // an unreadable path leaves the result null
                } finally {
                    if (cursor != null) cursor.close();
                }
            }
        } else if (scheme.equals(ContentResolver.SCHEME_FILE)) {
            destFile[0] = new File(srcUri.getPath());
        }
        return destFile[0];
    }
    
    /**
     * Returns a JPG file named from dateTaken (a taken name gets _1 to _10) with its parent
     * directories created, or null when all these names are taken.
     */
    public static File createImageFile(long dateTaken) {
        File file = new File(StorageConstants.buildPath(DisplayUtils.formatName(dateTaken),
                ImageFormat.JPG.getExtension()));
        // For example, when the base name and _1 exist, the loop stops at _2. When every name up
        // to _10 exists, file still points at an existing _10 and null is returned.
        if (file.exists()) {
            for (int i = 0; i < 10; ++i) {
                file = new File(StorageConstants.buildPath(DisplayUtils.formatName(dateTaken) + "_" + (i + 1),
                        ImageFormat.JPG.getExtension()));
                if (!file.exists()) break;
            }
        }
        if (!file.exists()) {
            // Creates the folders the name points into; the file itself is not created.
            new File(file.getParent()).mkdirs();
            return file;
        } else {
            Log.e("ImageUtil", "can't save a image file to Gallery because the file already exist");
        }
        return null;
    }
    
    public static boolean isFileUri(Uri srcUri) {
        String scheme = srcUri.getScheme();
        return (scheme != null && scheme.equals(ContentResolver.SCHEME_FILE));
    }
    
    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        byte[] image;
        ByteArrayOutputStream imageByteOut;
        imageByteOut = new ByteArrayOutputStream();
        // Quality 85 of 100, and the whole JPEG is held in memory.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, imageByteOut);
        image = imageByteOut.toByteArray();
        try {
            imageByteOut.close();
        } catch (Exception ex) {
            Log.e("ImageUtil", "Exception in storing final bitmap", ex);
        }
        
        return image;
    }
}
