/*
 * Holds gallery helpers: seek-bar tinting, launching the editor, and building the album list from
 * the MediaStore image table. loadAlbums reads images newest first and groups them by bucket id.
 * Each album keeps parallel lists of image ids and orientation values. It then appends one extra
 * AlbumInfo whose items are one summary AlbumItem per album, and fills each real album's items
 * with per-image entries from buildAlbumItems. It returns null when storage permission is missing.
 */
package app.filter.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import app.album.AlbumItem;
import app.camera.ui2.PermissionHelper;
import helper.ActionHelper;
import dialog.DialogCloseListener;

import gallery.AlbumInfo;

import java.util.ArrayList;
import java.util.List;

import sweet.beauty.beaut.inter.model.FilterShowActivity;
import sweet.beauty.camera.R;

public class GalleryUtils {

    public static void tintSeekBar(Context context, SeekBar bar) {
        // The track and the thumb both get the main color with SRC_IN, which keeps each drawable's
        // shape and replaces its color.
        bar.getProgressDrawable().setColorFilter(ContextCompat.getColor(context, R.color.main_color), PorterDuff.Mode.SRC_IN);
        bar.getThumb().setColorFilter(ContextCompat.getColor(context, R.color.main_color), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Builds one entry per image from the parallel id and orientation lists at the same index,
     * with an empty name, a count of 0 and false. typeIds must be at least as long as itemIds.
     */
    public static List<AlbumItem> buildAlbumItems(Context context, AlbumInfo album) {
        List<AlbumItem> result = new ArrayList<>();
        List<Long> items = album.itemIds;
        List<Integer> typeIds = album.typeIds;
        int index = 0;
        while (index < items.size()) {
            AlbumItem item = new AlbumItem(
                    context,
                    "",
                    0,
                    false,
                    items.get(index).longValue(),
                    typeIds.get(index).intValue()
            );
            result.add(item);
            index++;
        }
        return result;
    }

    public static void launchEditor(final Activity activity, final Uri uri) {
        ActionHelper.runAction(activity, new DialogCloseListener() {
            @Override
            public void onClose() {
                // The editor is started only from the listener's onClose, and nothing happens for
                // a null uri.
                if (uri != null) {
                    String mimeType = activity.getContentResolver().getType(uri);
                    Intent intent = new Intent("action_nextgen_edit");
                    intent.setClass(activity, FilterShowActivity.class);
                    // The read grant lets the editor read the uri.
                    intent.setDataAndType(uri, mimeType).setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("launch-fullscreen", false);
                    // Started for a result with request code 4.
                    activity.startActivityForResult(intent, 4);
                }
            }
        }, false);
    }

    public static ArrayList<AlbumInfo> loadAlbums(Context context) {
        if (!PermissionHelper.hasPermissions(context, PermissionHelper.PermissionType.EXTERNAL_STORAGE)) {
            return null;
        }

        ArrayList<AlbumInfo> albums = new ArrayList<>();
        ArrayList<Integer> bucketIds = new ArrayList<>();
        // Sorting by date_modified descending makes the first row seen for each bucket its newest
        // image. The orientation column is what the albums store as type ids.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
                new String[]{"_id", "bucket_display_name", "bucket_id", "_id", "orientation"}, 
                null, 
                null, 
                "date_modified DESC"
        );

        // With no cursor or no rows, albums is still empty, so the result holds only the summary
        // entry with an empty item list.
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) cursor.close();
            ArrayList<AlbumItem> listAlbums = new ArrayList<>();
            int index = 0;
            while (index < albums.size()) {
                listAlbums.add(new AlbumItem(
                        context, 
                        albums.get(index).title, 
                        albums.get(index).itemIds.size(), 
                        true, 
                        albums.get(index).timestamp, 
                        albums.get(index).typeIds.get(0).intValue()
                ));
                index++;
            }
            albums.add(new AlbumInfo());
            albums.get(albums.size() - 1).items = listAlbums;
            int index2 = 0;
            while (index2 < albums.size() - 1) {
                albums.get(index2).items = buildAlbumItems(context, albums.get(index2));
                index2++;
            }
            return albums;
        }

        int columnTitle = cursor.getColumnIndex("bucket_display_name");
        int columnFolderId = cursor.getColumnIndex("bucket_id");
        int columnId = cursor.getColumnIndex("_id");
        int columnType = cursor.getColumnIndex("orientation");

        do {
            AlbumInfo info = new AlbumInfo();
            info.position = cursor.getInt(columnFolderId);
            // bucketIds and albums are appended together, so a bucket's index in bucketIds is its
            // album's index in albums.
            if (bucketIds.contains(info.position)) {
                AlbumInfo existing = albums.get(bucketIds.indexOf(info.position));
                existing.itemIds.add(Long.valueOf(cursor.getLong(columnId)));
                existing.typeIds.add(Integer.valueOf(cursor.getInt(columnType)));
            } else {
                String title = cursor.getString(columnTitle);
                // Rows with a null title or the title "0" are dropped without recording their
                // bucket. Later rows of that bucket are checked again and dropped too.
                if (title != null && !title.equalsIgnoreCase("0")) {
                    bucketIds.add(Integer.valueOf(info.position));
                    info.title = title;
                    // The timestamp field holds the id of the album's newest image, which is also
                    // its first item id.
                    info.timestamp = cursor.getLong(columnId);
                    info.itemIds.add(Long.valueOf(info.timestamp));
                    info.typeIds.add(Integer.valueOf(cursor.getInt(columnType)));
                    albums.add(info);
                }
            }
        } while (cursor.moveToNext());
        cursor.close();

        ArrayList<AlbumItem> listAlbums = new ArrayList<>();
        int index = 0;
        while (index < albums.size()) {
            // Each summary uses the title, the image count, the newest image id and the first
            // orientation. typeIds.get(0) exists because each album is created with one entry.
            listAlbums.add(new AlbumItem(
                    context, 
                    albums.get(index).title, 
                    albums.get(index).itemIds.size(), 
                    true, 
                    albums.get(index).timestamp, 
                    albums.get(index).typeIds.get(0).intValue()
            ));
            index++;
        }
        // The summary entry goes last. The loop below stops before it, so it keeps the summary
        // list rather than per-image items.
        albums.add(new AlbumInfo());
        albums.get(albums.size() - 1).items = listAlbums;
        int index2 = 0;
        while (index2 < albums.size() - 1) {
            albums.get(index2).items = buildAlbumItems(context, albums.get(index2));
            index2++;
        }
        return albums;
    }
}
