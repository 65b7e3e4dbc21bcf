/*
 * Holds the state of one save and moves it along step by step: prepareOutputFile names the file,
 * getExifData reads the source rotation in degrees, and updateProgress counts finished steps. The
 * listener must be set before updateProgress, which calls it unconditionally.
 */
package app.sticker.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.editor.filter.ExifData;
import sweet.beauty.beaut.inter.model.ProcessingService;

/**
 * The steps of one save: where the file goes, what it keeps from the source, and its progress.
 */
public class ExportExecutor {
    public Context context;
    public Uri destinationUri;
    public Uri sourceUri;
    public File workingDir;
    public Bitmap bitmap;
    public File tempFile;
    public File outputFile;
    public int progress;
    // The given bitmap is saved as it is unless it must be rendered again.
    public boolean saveGivenBitmap;
    public ProgressListener listener;

    public interface ProgressListener {
        default void onProgress(int progress) {
        }
    }

    public ExportExecutor(ProcessingService service, Uri destinationUri, Uri sourceUri, File workingDir,
                          Bitmap bitmap, File tempFile, boolean reRender, ProgressListener listener) {
        // The service is stored as the Context used for content access and for the files
        // directory.
        this.context = service;
        this.destinationUri = destinationUri;
        this.sourceUri = sourceUri;
        this.workingDir = workingDir;
        this.bitmap = bitmap;
        this.tempFile = tempFile;
        // False when there is no bitmap or when reRender is set.
        this.saveGivenBitmap = bitmap != null && !reRender;
        this.listener = listener;
    }

    // Names the output file after the time of the save.
    public void prepareOutputFile(ExifData exifData, long time) {
        // Gives IMG_ plus an 8-digit date, an underscore and a 6-digit time. Locale.US keeps the
        // digits ASCII, and two saves in the same second get the same name.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(time)) + ".jpg";
        // Without a working directory, the app's files directory is used.
        outputFile = new File(workingDir != null ? workingDir : context.getFilesDir(), name);
    }

    // Orientation 0 when the source has none or can't be read.
    public ExifData getExifData(Uri uri) {
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            ExifInterface exif = new ExifInterface(stream);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to degrees; flips, transposes and missing tags
            // give 0.
            return new ExifData(orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
        } catch (Exception e) {
            return new ExifData(0);
        }
    }

    public void updateProgress() {
        progress++;
        listener.onProgress(progress);
    }
}
