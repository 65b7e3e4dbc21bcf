/*
 * Adapter that binds each AlbumSetView to an ImageView from gs_sticker_item, picks the thumbnail
 * source in a fixed order and forwards taps to listener.onItemLoaded. File images larger than 1024
 * px are decoded at a reduced sample size through decodeThumb.
 */
package app.album.window;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import app.album.AlbumSetView;
import sweet.beauty.camera.R;

/**
 * Grid of sticker thumbnails: a drawable id, a file path (absolute) or an asset path. A tap hands
 * the item and its position to the listener.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {
    public final List<AlbumSetView> items;
    public final FragmentActivity activity;
    public SlotListener listener;

    public StickerAdapter(List<AlbumSetView> items, FragmentActivity activity) {
        this.items = items;
        this.activity = activity;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.gs_sticker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AlbumSetView item = items.get(position);
        ImageView image = (ImageView) holder.itemView;
        // A positive thumbResId wins over any path; items with resId -1 fall through to the path
        // checks.
        if (item.thumbResId > 0) {
            image.setImageResource(item.thumbResId);
        } else if (item.path != null && item.path.startsWith("/")) {
            image.setImageBitmap(decodeThumb(item.path, null));
        } else if (item.path != null) {
            // The asset stream is closed after decoding; if it cannot be opened, the view is
            // cleared.
            try (InputStream in = activity.getAssets().open(item.path)) {
                image.setImageBitmap(decodeThumb(null, in));
            } catch (IOException e) {
                image.setImageDrawable(null);
            }
        } else {
            // Clearing matters because holders are reused; without it, an item with no source
            // would show the previous item's thumbnail.
            image.setImageDrawable(null);
        }
        image.setOnClickListener(v -> {
            // The position is read at tap time; NO_POSITION, which a removed item gives, is
            // ignored.
            int index = holder.getAdapterPosition();
            if (listener != null && index != RecyclerView.NO_POSITION) {
                listener.onItemLoaded(items.get(index), index);
            }
        });
    }

    /**
     * File thumbnails are decoded at an eighth of their size when larger than 1024 px.
     */
    public static Bitmap decodeThumb(String path, InputStream in) {
        // A stream is decoded at full size; for a path, a 4000x3000 file gets sample 8 and becomes
        // 500x375, while a file of exactly 1024 px stays at 1.
        if (in != null) {
            return BitmapFactory.decodeStream(in);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(options.outWidth, options.outHeight) > 1024 ? 8 : 1;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
