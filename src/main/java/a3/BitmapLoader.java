package a3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image from a content or file uri, subsampled so its longer side stays near maxSide.
 */
public class BitmapLoader {
    private static final String TAG = "BitmapLoader";

    /**
     * outBounds receives the full image size. mutable asks for a bitmap that can be drawn on.
     * Null when the uri cannot be read or decoded.
     */
    public static Bitmap decode(Uri uri, Context context, int maxSide, Rect outBounds, boolean mutable) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            if (outBounds != null) {
                outBounds.set(0, 0, options.outWidth, options.outHeight);
            }
            int sample = 1;
            while (maxSide > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            options.inMutable = mutable;
            in = context.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot decode " + uri, e);
            return null;
        }
    }

    /**
     * The raw EXIF orientation code (1 upright, 3, 6, 8 rotated); 0 when there is none.
     */
    public static int readOrientation(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                return new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
