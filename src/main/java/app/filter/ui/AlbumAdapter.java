/*
 * Fills a grid with albums, one recycled cell per AlbumItem, and loads each cell's thumbnail in
 * the background. getView sets the text or the selection badge, then uses taskOf to find the
 * ThumbnailTask already tied to the cell's ImageView. A task started for another position is
 * cancelled and a new one is started. Each new task is wrapped in a ThumbnailDrawable and set on
 * the view before it runs. onPostExecute writes its bitmap only if that drawable still points back
 * to the same task, so a recycled cell does not show a thumbnail meant for an earlier position.
 */
package app.filter.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.album.AlbumItem;

import hashtag.ui.BackgroundTask;

import java.lang.ref.WeakReference;
import java.util.List;

import sweet.beauty.camera.R;

public class AlbumAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    public List<AlbumItem> albums;

    public String countFormat = null;

    public AlbumAdapter(Context ctx, List<AlbumItem> data, GridView view) {
        albums = data;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Bitmap placeholder = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.gs_place_holder_item);
        context = ctx;
        // The count format is read once here; getView falls back to "%d" when it is null.
        countFormat = ctx.getString(R.string.gallery_photos);
    }

    /**
     * Finds the task that owns an image view through its ThumbnailDrawable. Returns null when the
     * view is null, when it holds another kind of drawable, or when the weakly held task has been
     * collected.
     */
    public static ThumbnailTask taskOf(ImageView view) {
        if (view != null) {
            Drawable drawable = view.getDrawable();
            if (drawable instanceof ThumbnailDrawable) {
                ThumbnailDrawable thumbDrawable = (ThumbnailDrawable) drawable;
                return thumbDrawable.taskRef.get();
            }
        }
        return null;
    }    public static class ViewHolder {
        public View check;
        public ImageView thumbnail;
        public TextView countLabel;
        public TextView pathLabel;
        public TextView selectedCount;
        public View textContainer;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }    public static class ThumbnailDrawable extends BitmapDrawable {
        /**
         * Held weakly so the drawable does not keep its task alive; taskOf reads it to learn which
         * task currently owns the view.
         */
        public final WeakReference<ThumbnailTask> taskRef;

        public ThumbnailDrawable(Resources res, ThumbnailTask task) {
            super(res);
            taskRef = new WeakReference<>(task);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }    public class ThumbnailTask extends BackgroundTask {
        public AlbumItem album;
        /**
         * Set only when doInBackground2 runs, so it stays 0 before then. getView treats 0 as
         * unbound, so a task for position 0, or one not yet started, is replaced on every bind
         * instead of being reused.
         */
        public long boundPosition;
        public final WeakReference<ImageView> imageRef;

        public ThumbnailTask(ImageView imageView, AlbumItem albumItem) {
            boundPosition = 0;
            imageRef = new WeakReference<>(imageView);
            album = albumItem;
        }

        @Override
        public Object doInBackground2(Object[] arg) {
            // The position comes from the Long[] that getView passes to execute2.
            boundPosition = ((Long[]) arg)[0];
            return album.getThumbnail();
        }

        @Override
        public void onPostExecute(Object result) {
            Bitmap bitmap = (Bitmap) result;
            // A cancelled task drops its result, so nothing is written to the view.
            if (isCancelled()) {
                bitmap = null;
            }
            if (imageRef != null && bitmap != null && !bitmap.isRecycled()) {
                ImageView imageView = imageRef.get();
                // Only the task still installed in the view's drawable may set the image. A view
                // rebound to another position holds a newer task's drawable, and the stale result
                // is ignored.
                ThumbnailTask task = AlbumAdapter.taskOf(imageView);
                if (this == task && imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    @SuppressLint({"NewApi"})
    public View getView(int position, View reuseView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A new cell is inflated and its holder cached in the view tag; a reused cell gets its
        // holder back from that tag.
        if (reuseView == null) {
            view = inflater.inflate(R.layout.gs_grid_item, null);
            holder = new ViewHolder();
            holder.pathLabel = view.findViewById(R.id.textView_path);
            holder.countLabel = view.findViewById(R.id.textViewCount);
            holder.thumbnail = view.findViewById(R.id.imageView);
            holder.textContainer = view.findViewById(R.id.grid_item_text_container);
            holder.selectedCount = view.findViewById(R.id.textViewSelectedItemCount);
            holder.check = view.findViewById(R.id.choose);
            view.setTag(holder);
        } else {
            view = reuseView;
            holder = (ViewHolder) view.getTag();
        }
        String albumPath = albums.get(position).name;
        // An album with no name shows no text, only the selection badge and check mark when
        // selectedCount is above 0. Visibility is changed only when it differs from the target
        // state.
        if (albumPath == null || albumPath.length() == 0) {
            if (holder.textContainer.getVisibility() == View.VISIBLE) {
                holder.textContainer.setVisibility(View.GONE);
            }
            if (albums.get(position).selectedCount > 0) {
                holder.selectedCount.setText(new StringBuilder().append(albums.get(position).selectedCount).toString());
                if (holder.selectedCount.getVisibility() == View.INVISIBLE) {
                    holder.selectedCount.setVisibility(View.VISIBLE);
                    holder.check.setVisibility(View.VISIBLE);
                }
            } else if (holder.selectedCount.getVisibility() == View.VISIBLE) {
                holder.selectedCount.setVisibility(View.INVISIBLE);
                holder.check.setVisibility(View.INVISIBLE);
            }
        } else {
            if (holder.textContainer.getVisibility() == View.GONE) {
                holder.textContainer.setVisibility(View.VISIBLE);
            }
            holder.pathLabel.setText(albums.get(position).name);
            if (countFormat == null) {
                countFormat = "%d";
            }
            // For example, with the fallback "%d" and a count of 12 the label reads "12".
            holder.countLabel.setText(String.format(
                    countFormat,
                    Integer.valueOf(albums.get(position).count)
            ));
            // Named albums always hide the selection badge and check mark.
            if (holder.selectedCount.getVisibility() == View.VISIBLE) {
                holder.selectedCount.setVisibility(View.INVISIBLE);
                holder.check.setVisibility(View.INVISIBLE);
            }
        }
        long cookie = position;
        ImageView thumbnail = holder.thumbnail;
        AlbumItem data = albums.get(position);
        ThumbnailTask thumbnailTask = taskOf(thumbnail);
        boolean shouldStart = true;
        if (thumbnailTask != null) {
            long boundPosition = thumbnailTask.boundPosition;
            // A task already bound to this same nonzero position is kept. Any other task is
            // flagged cancelled and its pending work is cancelled before a new task takes over the
            // view.
            if (boundPosition != 0 && boundPosition == cookie) {
                shouldStart = false;
            } else {
                thumbnailTask.cancelled.set(true);
                thumbnailTask.future.cancel(true);
            }
        }
        if (shouldStart) {
            ThumbnailTask newTask = new ThumbnailTask(thumbnail, data);
            // The drawable is installed before execution, so onPostExecute's identity check can
            // match.
            ThumbnailDrawable thumbnailDrawable = new ThumbnailDrawable(context.getResources(), newTask);
            thumbnail.setImageDrawable(thumbnailDrawable);
            // The position travels as a Long array and is read back as boundPosition in
            // doInBackground2.
            newTask.execute2(new Long[]{cookie});
        }
        return view;
    }
}
