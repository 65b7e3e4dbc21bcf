/*
 * Wraps one ExifInterface loaded from a stream, a byte array or a file path. It answers
 * orientation queries and turns EXIF orientation codes into degrees. writeExif encodes a bitmap to
 * JPEG and copies the listed tags from the loaded metadata onto the new file. A read call must
 * come before any query or copy, or these find nothing.
 */
package app.editor.filter;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the EXIF block of a JPEG (stream, bytes or file) and writes it back onto a re-encoded
 * bitmap. Built on android.media.ExifInterface.
 */
public class ExifReader {
    /**
     * Only this tag is answered by getIntTag; any other tag id gives null.
     */
    public static final int TAG_ORIENTATION = 0x0112;

    /**
     * Tags copied by writeExif.
     */
    public static final String[] COPIED_TAGS = {
            ExifInterface.TAG_DATETIME, ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL,
            ExifInterface.TAG_FLASH, ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_GPS_ALTITUDE, ExifInterface.TAG_GPS_ALTITUDE_REF,
            ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_GPS_DATESTAMP,
            ExifInterface.TAG_WHITE_BALANCE, ExifInterface.TAG_FOCAL_LENGTH};

    public ExifInterface exif;

    public void read(InputStream inputStream) throws IOException {
        // Each read replaces the metadata loaded before.
        this.exif = new ExifInterface(inputStream);
    }

    public void readExif(byte[] jpeg) throws IOException {
        read(new ByteArrayInputStream(jpeg));
    }

    public void readExif(String path) throws IOException {
        // Loads the metadata from the file at path, not from its bytes in memory.
        this.exif = new ExifInterface(path);
    }

    /**
     * Null when nothing was read or the tag is absent.
     */
    public Integer getIntTag(int tag) {
        // Null covers both cases named above, plus any tag other than orientation.
        if (this.exif == null || tag != TAG_ORIENTATION) {
            return null;
        }
        // -1 is the fallback when the attribute is missing, so a missing tag comes back as null.
        int value = this.exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
        return value == -1 ? null : Integer.valueOf(value);
    }

    /**
     * EXIF orientation value to clockwise degrees.
     */
    public static int toRotation(short orientation) {
        // Codes with no plain rotation, including the flip variants and undefined, give 0. For
        // example, ORIENTATION_ROTATE_270 gives 270.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Saves the bitmap as JPEG at path and copies the tags read before onto it. The pixels are
     * already upright, so the orientation is not copied.
     */
    public void writeExif(Bitmap bitmap, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            // JPEG at quality 95. The finally block closes the file even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } finally {
            out.close();
        }
        // With nothing read, the result is a plain JPEG with no copied tags.
        if (this.exif == null) {
            return;
        }
        // The file just written is opened again so that its new metadata can be edited in place.
        ExifInterface target = new ExifInterface(path);
        for (String tag : COPIED_TAGS) {
            String value = this.exif.getAttribute(tag);
            // Tags the source lacks are skipped, so they are never written as empty values.
            if (value != null) {
                target.setAttribute(tag, value);
            }
        }
        // Rewrites the file at path with the attributes that were set.
        target.saveAttributes();
    }
}
