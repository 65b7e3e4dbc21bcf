/*
 * A JobRunner job that turns a three-part path into an ImageState of the decoded bitmap and its
 * MIME type. The uri and type segments are URL-decoded as UTF-8 before use.
 */
package loading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;
import java.net.URLDecoder;

import app.editor.filter.DataManager;
import editing.ImageDefaults;
import jobs.JobRunner;

/**
 * Loads the image of a "/uri/<encoded uri>/<encoded type>" path through the content resolver.
 * Gives null when the path is of another kind or the image cannot be read.
 */
public class LoadRequest implements JobRunner.Job<ImageDefaults.ImageState> {
    public final Context source;
    public final DataManager path;

    public LoadRequest(Context source, DataManager path) {
        this.source = source;
        this.path = path;
    }

    @Override
    public ImageDefaults.ImageState execute(JobRunner.CancelSignal signal) {
        String[] segments = path.split();
        // The cancel signal is checked once, before any reading; a cancel during decoding does not
        // stop it.
        if (segments.length != 3 || !"uri".equals(segments[0]) || signal.isCancelled()) {
            return null;
        }
        try {
            Uri uri = Uri.parse(URLDecoder.decode(segments[1], "utf-8"));
            Bitmap bitmap;
            // try-with-resources closes the stream even when decoding fails.
            try (InputStream in = source.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            // A stream BitmapFactory cannot decode gives a null bitmap and so a null result; a bad
            // escape or an unreadable uri ends in the catch, which also returns null.
            return bitmap == null ? null : new ImageDefaults.ImageState(bitmap, URLDecoder.decode(segments[2], "utf-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
