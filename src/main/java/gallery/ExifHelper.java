package gallery;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import app.editor.filter.ExifReader;

public class ExifHelper {
    /**
     * Returns 0 for a null stream, a missing orientation tag or an IOException; otherwise whatever
     * ExifReader.toRotation gives. The stream is not closed here.
     */
    public static int readOrientation(InputStream inputStream) {
        if (inputStream == null) {
            return 0;
        }
        ExifReader exifReader = new ExifReader();
        try {
            exifReader.read(inputStream);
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
}
