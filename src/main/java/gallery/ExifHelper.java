/*
 * Reads EXIF orientation as a rotation in degrees, and decodes images scaled and rotated for
 * display. Each orientation method returns 0 when the stream is null, the tag is absent or reading
 * throws IOException, so callers get a number rather than an error.
 */
package gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import app.camera.ui.ImageUtil;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import app.image.BitmapLoader;
import app.editor.filter.ExifReader;

public class ExifHelper {
    public static int readOrientation(InputStream inputStream) {
        if (inputStream == null) {
            return 0;
        }
        ExifReader exifReader = new ExifReader();
        try {
            exifReader.read(inputStream);
            // A missing orientation tag is treated as no rotation.
            Integer orientation = exifReader.getIntTag(ExifReader.TAG_ORIENTATION);
            if (orientation == null) {
                return 0;
            }
            return ExifReader.toRotation(orientation.shortValue());
        } catch (IOException e) {
            Log.w("GalleryExif", "Failed to read EXIF orientation", e);
            return 0;
        }
    }

    /**
     * Orientation in degrees of the image at uri; 0 when it cannot be opened or has no tag.
     */
    public static int getOrientation(Context context, Uri uri) {
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            // The finally block closes the stream after readOrientation returns, and also when
            // opening failed.
            return readOrientation(inputStream);
        } catch (IOException e) {
            Log.w("GalleryExif", "Failed to open " + uri, e);
            return 0;
        } finally {
            ImageUtil.closeQuietly(inputStream);
        }
    }

    /**
     * Same lookup as readOrientation, for a reader the caller has already filled.
     */
    public static int getOrientation(ExifReader exifReader) {
        Integer orientation = exifReader.getIntTag(ExifReader.TAG_ORIENTATION);
        return orientation == null ? 0 : ExifReader.toRotation(orientation.shortValue());
    }

    /**
     * The image at uri with its longer side at most maxSide, turned by degrees; null when it
     * cannot be decoded.
     */
    public static Bitmap decodeScaled(Context context, Uri uri, int degrees, int maxSide) {
        Bitmap bitmap = BitmapLoader.loadScaledBitmap(uri, context, maxSide, null, false);
        if (bitmap == null) {
            return null;
        }
        // Never upscales. For example, a 4000x3000 decode with maxSide 1000 gives scale 0.25,
        // which is 1000x750.
        float scale = Math.min(1f, (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // Returns the decoded bitmap itself when neither scaling nor rotation is needed.
        if (degrees == 0 && scale == 1f) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Scales first, then rotates about the origin. createBitmap shifts the result into view,
        // so 90 degrees swaps width and height.
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
