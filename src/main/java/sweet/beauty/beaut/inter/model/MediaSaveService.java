/*
 * Bound service that writes pictures on AsyncTask threads and tracks the bytes still waiting.
 * addImage and SaveTask each add their size to pendingBytes before the work begins and subtract it
 * in onPostExecute; addPending tells the listener only when the total crosses QUEUE_LIMIT.
 * addImage compresses to the output uri, or to a new camera file that insertImage then registers;
 * SaveTask writes into the app's private files. Binding returns a LocalBinder that exposes this
 * instance directly.
 */
package sweet.beauty.beaut.inter.model;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.camera.ui.ImageUtil;
import app.editor.filter.MediaSaveListener;
import app.editor.filter.SaveCompleteListener;
import gallery.ImageFormat;

/**
 * Saves pictures off the UI thread while the camera screen is bound to it. The listener hears when
 * the queue is full (more than 50 MB of pictures waiting) and when it has room again.
 */
public class MediaSaveService extends Service {
    /**
     * 50 MiB, 52428800 bytes; the queue counts as full from exactly this total upward.
     */
    public static final long QUEUE_LIMIT = 50L * 1024 * 1024;
    public final IBinder binder = new LocalBinder();
    public Listener listener;
    public long pendingBytes;

    public interface Listener {
        void onQueueStatus(boolean full);
    }

    public class LocalBinder extends Binder {
        public final MediaSaveService service = MediaSaveService.this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        // A new listener hears the current state at once instead of waiting for the next crossing.
        if (listener != null) {
            listener.onQueueStatus(isQueueFull());
        }
    }

    public boolean isQueueFull() {
        return this.pendingBytes >= QUEUE_LIMIT;
    }

    public void addPending(long bytes) {
        boolean wasFull = isQueueFull();
        this.pendingBytes += bytes;
        // Example: 48 MB pending plus 4 MB reaches 52 MB, which crosses the limit and reports
        // full; a further add stays full and reports nothing; subtracting back below 50 MB reports
        // not full.
        if (wasFull != isQueueFull() && this.listener != null) {
            this.listener.onQueueStatus(isQueueFull());
        }
    }

    /**
     * Saves bitmap into the gallery: over outputUri when given, else as a new picture of the
     * camera folder. The listener gets the saved uri, or null on failure.
     */
    public void addImage(final Bitmap bitmap, final ImageFormat format, final int orientation,
            final Uri sourceUri, final Uri outputUri, final MediaSaveListener saveListener) {
        // Counts the bitmap's in-memory size, not its compressed size.
        final long bytes = bitmap.getByteCount();
        addPending(bytes);
        new AsyncTask<Void, Void, Uri>() {
            @Override
            protected Uri doInBackground(Void... voids) {
                try {
                    if (outputUri != null) {
                        OutputStream out = getContentResolver().openOutputStream(outputUri);
                        try {
                            // Compressed in the ImageFormat's format at quality 95 and closed
                            // through ImageUtil.closeQuietly; an IOException from opening or
                            // compressing is logged and yields null.
                            bitmap.compress(format.format, 95, out);
                        } finally {
                            ImageUtil.closeQuietly(out);
                        }
                        return outputUri;
                    }
                    long dateTaken = System.currentTimeMillis();
                    File file = ImageUtil.createImageFile(dateTaken);
                    // No file means no uri; the pending bytes are still released in onPostExecute.
                    if (file == null) {
                        return null;
                    }
                    // Here close can throw, and its IOException is logged like a write failure.
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        bitmap.compress(format.format, 95, out);
                    } finally {
                        out.close();
                    }
                    // No location is passed, so the store gets no latitude or longitude.
                    return insertImage(file, format, dateTaken, orientation, null);
                } catch (IOException e) {
                    Log.e("MediaSaveService", "fail to save " + sourceUri, e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Uri uri) {
                // Subtracts exactly what was added, on success or failure, so the total returns to
                // where it was.
                addPending(-bytes);
                saveListener.onSaved(uri);
            }
        }.execute();
    }

    /**
     * Adds the saved file to the media store; the file uri stands in when the store refuses it.
     */
    public Uri insertImage(File file, ImageFormat format, long dateTaken, int orientation, Location location) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.TITLE, file.getName());
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, format.getMimeType());
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, orientation);
        // The DATA column records the file's absolute path for the store.
        values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.ImageColumns.SIZE, file.length());
        if (location != null) {
            values.put(MediaStore.Images.ImageColumns.LATITUDE, location.getLatitude());
            values.put(MediaStore.Images.ImageColumns.LONGITUDE, location.getLongitude());
        }
        Uri uri = null;
        try {
            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            Log.w("MediaSaveService", "media store refused " + file, e);
        }
        // A null result or a RuntimeException from insert both fall back to the file uri, so this
        // method never returns null.
        return uri != null ? uri : Uri.fromFile(file);
    }

    /**
     * Writes a just taken picture to the app's file named title (its JPEG bytes, else the
     * bitmap), for the review screen to load; the listener gets the file's uri or null.
     */
    public class SaveTask extends AsyncTask<Bitmap, Void, Uri> {
        public final ImageFormat format;
        public final byte[] jpeg;
        public final String title;
        public final long dateTaken;
        public final int orientation;
        public final Location location;
        public final SaveCompleteListener listener;
        public long bytes;

        public SaveTask(ImageFormat format, byte[] jpeg, String title, long dateTaken, int orientation,
                Location location, SaveCompleteListener listener) {
            this.format = format;
            this.jpeg = jpeg;
            this.title = title;
            this.dateTaken = dateTaken;
            this.orientation = orientation;
            this.location = location;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            // Counts the JPEG's length, or 0 when none was given, even when a bitmap is what gets
            // written.
            this.bytes = this.jpeg != null ? this.jpeg.length : 0;
            addPending(this.bytes);
        }

        @Override
        protected Uri doInBackground(Bitmap... bitmaps) {
            // The app's private file named title; a repeated title overwrites the earlier file.
            File file = getFileStreamPath(this.title);
            try {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    // A live bitmap wins over the JPEG bytes, and a recycled or missing one falls
                    // back to them; with neither, the method returns null after finally closes the
                    // empty file.
                    Bitmap bitmap = bitmaps.length > 0 ? bitmaps[0] : null;
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.compress(this.format.format, 95, out);
                    } else if (this.jpeg != null) {
                        out.write(this.jpeg);
                    } else {
                        return null;
                    }
                } finally {
                    out.close();
                }
                return Uri.fromFile(file);
            } catch (IOException e) {
                Log.e("MediaSaveService", "fail to write " + file, e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Uri uri) {
            // Releases the count added in onPreExecute before telling the listener.
            addPending(-this.bytes);
            this.listener.onSaveDone(uri);
        }
    }
}
