/*
 * A RecyclerView adapter over an array of stickers. Each row is inflated from the mask layout,
 * whose root must be an ImageMenuView. Binding shows the sticker's bitmap, or else its resource
 * icon, and attaches a click listener that holds the position. It shows a "new" badge when the
 * listener is a MaskPanel that still lists the sticker's id, and shows the overlay only on the
 * selected row. The owner sets selectedPosition and itemListener, then calls notify so that rows
 * bind again.
 */
package app.editor.filter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.StickerCatalog;
import imaging.BitmapUtils;
import sweet.beauty.camera.R;
import sweet.beauty.name.more.tool.ImageMenuView;

/**
 * Lists stickers as mask choices. A selectedPosition of -1 means no item shows the selection
 * overlay.
 */
public class MenuAdapter extends RecyclerView.Adapter {
    public StickerCatalog.Sticker[] items;
    public MenuAdapter.ItemListener itemListener;
    /**
     * Changing this value alone does not redraw anything. Rows show the new selection only after
     * they bind again.
     */
    public int selectedPosition = -1;

    public MenuAdapter(StickerCatalog.Sticker[] items) {
        this.items = items;
    }


    @Override
    public int getItemCount() {
        // The array must not be null, since its length is read directly.
        return items.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        MenuViewHolder mViewHolder = (MenuViewHolder) viewHolder;
        StickerCatalog.Sticker sticker = items[position];

        // The bitmap is loaded again on every bind, using the row's context.
        Bitmap overlay = sticker.loadBitmap(mViewHolder.itemView.getContext());

        // Only the first item's bitmap is tinted with the main text colour.
        if (position == 0) {
            int textColor = ContextCompat.getColor(mViewHolder.itemView.getContext(), R.color.main_text);
            // Row 0 is tinted on every bind, because the bitmap is loaded fresh each time.
            overlay = BitmapUtils.tint(overlay, textColor);
        }

        // The bitmap is preferred. A drawableId of -1 means no resource icon, and then the image
        // view is not set here.
        if (overlay != null) {
            mViewHolder.imageView.setImageBitmap(overlay);
        } else if (sticker.drawableId != -1) {
            // A view that was recycled keeps its old image if the sticker has neither a bitmap nor
            // a resource icon.
            mViewHolder.imageView.setImageResource(sticker.drawableId);
        }
        // The click listener keeps the adapter position read at bind time.
        int adapterPosition = mViewHolder.getAdapterPosition();
        mViewHolder.menuView.setOnMenuClickedListener(new MaskItemClickListener(this, adapterPosition));

        // Masks the panel still lists as new show their badge until picked.
        java.util.ArrayList<Integer> newIds = itemListener instanceof MaskPanel ? ((MaskPanel) itemListener).newMaskIds : null;
        mViewHolder.menuView.setNewItemVisible(newIds != null && newIds.contains(sticker.id));

        // INVISIBLE rather than GONE keeps every item's layout size the same whether or not it is
        // selected.
        if (position == selectedPosition) {
            mViewHolder.overlayView.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.overlayView.setVisibility(View.INVISIBLE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = inflater.inflate(R.layout.gs_image_menu_mask, parent, false);
        MenuAdapter.MenuViewHolder viewHolder = new MenuAdapter.MenuViewHolder(itemView);
        return viewHolder;
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        public ImageMenuView menuView;
        public ImageView imageView;
        public View overlayView;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            // The item layout's root view must be an ImageMenuView.
            menuView = (ImageMenuView) itemView;
            // Both ids must exist in the layout, or the bind calls on these fields fail.
            imageView = (ImageView) itemView.findViewById(R.id.menu_image);
            overlayView = itemView.findViewById(R.id.overlay_capture);
        }
    }

    public interface ItemListener {
    }
}
