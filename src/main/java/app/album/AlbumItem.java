/*
 * Describes one album or photo by its media store id, builds its content URI and decodes a small,
 * rotated thumbnail from it. The decode first reads only the image bounds, picks a power-of-two
 * sample size from them, then decodes again at that size.
 */
package app.album;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * One grid cell: an album (name, photo count, cover image) or a single photo (empty name). The
 * image is the media store row imageId, turned by orientation degrees.
 */
public class AlbumItem {
    public static final int THUMB_SIZE = 256;

    /**
     * Used only for its content resolver, which opens the image.
     */
    public final Context context;
    public String name;
    public int count;
    public final boolean isAlbum;
    public final long imageId;
    public final int orientation;
    public int selectedCount;

    public AlbumItem(Context context, String name, int count, boolean isAlbum, long imageId, int orientation) {
        this.context = context;
        this.name = name;
        this.count = count;
        this.isAlbum = isAlbum;
        this.imageId = imageId;
        this.orientation = orientation;
    }

    public Uri getUri() {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);
    }

    /**
     * Decodes the image through the content resolver, downsampled to about THUMB_SIZE and rotated.
     * Returns null when the image cannot be read. Runs on a worker thread.
     */
    public Bitmap getThumbnail() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(getUri())) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // Doubles the sample while both halved sides still reach THUMB_SIZE; a 1000x3000 image
            // stops at 2 (500x1500), because 1000/4 is under 256.
            while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
                sample *= 2;
            }
            // Fresh options clear inJustDecodeBounds, so this pass returns pixels; the stream is
            // opened again because the bounds pass consumed the first one.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(getUri())) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            // Orientations that are multiples of 360, including 0 and -360, skip the rotated copy.
            if (bitmap == null || orientation % 360 == 0) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            return null;
        }
    }
}
