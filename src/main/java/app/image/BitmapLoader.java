/*
 * Wraps BitmapFactory and ExifInterface over streams from the context's ContentResolver. Every
 * decode goes through load(Context, Uri, Options), which turns any failure into null.
 * loadScaledBitmap calls it twice: once for bounds only, once to decode.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.InputStream;

import app.editor.filter.AppContext;

/**
 * Decodes images from content or file uris.
 */
public class BitmapLoader {

    // Decodes at 1/sampleSize of the full size; null when the uri can't be read.
    public static Bitmap loadBitmap(Context context, Uri uri, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inMutable = true;
        return load(context, uri, options);
    }

    public static Bitmap load(Uri uri, BitmapFactory.Options options) {
        // Uses the shared AppContext.context; when that is null the result is null.
        return load(AppContext.context, uri, options);
    }

    /**
     * Decodes with the largest power-of-two sample size that keeps the longer side at least
     * maxSize (any size when maxSize is not positive); the full size goes into bounds when given.
     */
    public static Bitmap loadScaledBitmap(Uri uri, Context context, int maxSize, Rect bounds, boolean mutable) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only mode fills outWidth and outHeight without decoding pixels. An unreadable uri
        // leaves them non-positive, which the next check catches.
        load(context, uri, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        if (bounds != null) {
            bounds.set(0, 0, options.outWidth, options.outHeight);
        }
        int sampleSize = 1;
        int longer = Math.max(options.outWidth, options.outHeight);
        // For example, with longer 4000 and maxSize 1000, the divisions 2000 and 1000 both qualify
        // but 500 does not, so sampleSize ends at 4 and the long side decodes near 1000.
        while (maxSize > 0 && longer / (sampleSize * 2) >= maxSize) {
            sampleSize *= 2;
        }
        // Fresh options, so bounds-only mode is not carried into the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inMutable = mutable;
        return load(context, uri, options);
    }

    public static Bitmap load(Context context, Uri uri, BitmapFactory.Options options) {
        if (context == null || uri == null) {
            return null;
        }
        // Try-with-resources closes the stream, and any exception, such as a missing file, returns
        // null.
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(stream, null, options);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The raw EXIF orientation code (1 upright, 3, 6, 8 rotated); 0 when there is none.
     */
    public static int readOrientation(Context context, Uri uri) {
        // A null context or an unreadable stream also lands in the catch and gives 0.
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            return new ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        } catch (Exception e) {
            return 0;
        }
    }
}
