// Stand-in for the device's media store (the system MediaProvider behind authority "media"), which
// the Robolectric host does not have: it serves the images found under a folder the run names and
// the images inserted into it, each folder one album (bucket), as image rows and their bytes.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MediaProvider extends ContentProvider {
    /** The folder whose images are served; null serves none. */
    public volatile File folder;
    /** Row ids, given to each file the first time it is seen, as the device numbers new images. */
    public final Map<String, Long> ids = new ConcurrentHashMap<>();
    /** The files inserted as rows, served beside the folder's images. */
    public final Set<File> inserted = ConcurrentHashMap.newKeySet();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The image files under folder (any depth), with their row ids. */
    public synchronized List<File> images() {
        List<File> result = new ArrayList<>();
        collect(folder, result);
        for (File file : inserted) {
            if (!result.contains(file)) {
                result.add(file);
            }
        }
        for (File file : result) {
            ids.putIfAbsent(file.getAbsolutePath(), (long) ids.size() + 1);
        }
        return result;
    }

    private static void collect(File dir, List<File> result) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file, result);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")) {
                result.add(file);
            }
        }
    }

    /** The image a row uri names, or null. */
    public File fileOf(Uri uri) {
        long id = ContentUris.parseId(uri);
        for (File file : images()) {
            if (ids.get(file.getAbsolutePath()) == id) {
                return file;
            }
        }
        return null;
    }

    private static int orientationOf(File file) {
        try {
            switch (new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Rows of all images, or of the one image a row uri names, with the asked columns among _id,
     * bucket_display_name, bucket_id, orientation, date_modified and _data, ordered by "column [ASC|DESC]" when given. Selections are not supported.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : new String[]{"_id", "bucket_display_name", "bucket_id",
                "orientation", "date_modified", "_data"};
        List<File> files = images();
        if (uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+")) {
            files.retainAll(java.util.Collections.singleton(fileOf(uri)));
        }
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            // Only the first term is used: one column plus an optional ASC or DESC. The platform
            // provider accepts any SQL ORDER BY clause, such as "a DESC, b".
            String[] order = sortOrder.trim().split("\\s+");
            Comparator<File> comparator = Comparator.comparing(file -> (Comparable) value(file, order[0]));
            files.sort(order.length > 1 && order[1].equalsIgnoreCase("DESC") ? comparator.reversed() : comparator);
        }
        MatrixCursor cursor = new MatrixCursor(columns, files.size());
        for (File file : files) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = value(file, columns[i]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private Object value(File file, String column) {
        File bucket = file.getParentFile();
        switch (column) {
            case "_id": return ids.get(file.getAbsolutePath());
            case "bucket_display_name": return bucket.getName();
            // The device's bucket id: the hash of the folder's lower-cased path.
            case "bucket_id": return (long) bucket.getAbsolutePath().toLowerCase().hashCode();
            case "orientation": return orientationOf(file);
            case "date_modified": return file.lastModified() / 1000;
            case "_data": return file.getAbsolutePath();
            default: throw new IllegalArgumentException("no column " + column);
        }
    }

    private static String mimeOf(File file) {
        String name = file.getName().toLowerCase();
        return name.endsWith(".png") ? "image/png" : name.endsWith(".webp") ? "image/webp" : "image/jpeg";
    }

    @Override
    public String getType(Uri uri) {
        File file = fileOf(uri);
        return file == null ? null : mimeOf(file);
    }

    /** The bytes of the image a row uri names, read-only. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = fileOf(uri);
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // The mode is ignored and the file always opens read-only. The platform provider honours
        // write modes such as "w" for files the caller may change.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** Adds a row for the file that the values' _data names; returns the row's uri. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File file = new File(values.getAsString("_data"));
        inserted.add(file);
        images();
        return ContentUris.withAppendedId(uri, ids.get(file.getAbsolutePath()));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and always reports 0 rows. The platform provider updates the matching
        // rows and returns their count.
        return 0;
    }

    /** Removes the row a row uri names and its file. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        File file = fileOf(uri);
        if (file == null) {
            return 0;
        }
        inserted.remove(file);
        return file.delete() ? 1 : 0;
    }
}
