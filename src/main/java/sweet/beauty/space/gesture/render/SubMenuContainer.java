/*
 * A scrolling strip that builds one ImageMenuView per LogoItem and tracks which one is selected.
 * setItems clears and rebuilds the strip, wiring each view's taps to performSelection and its
 * favourite toggles back to this container, which passes them to the registered favourite
 * listener. On a tap, performSelection first tells the sub-menu listener with true, then
 * selectView clears the previous view and highlights the new one. Children are split at
 * favoriteCount: those before it are favourite copies, and the rest are regular views and gaps.
 */
package sweet.beauty.space.gesture.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import listener.ItemSelectionListener;
import listener.OnSubMenuChangedListener;
import logo.LogoItem;
import sweet.beauty.name.more.tool.ImageMenuView;

/**
 * A horizontal strip of ImageMenuViews, one per LogoItem. Favourite copies sit at the front,
 * followed by favoriteHeader, then the regular items; a null item is a gap between groups.
 */
public class SubMenuContainer extends HorizontalScrollView implements ImageMenuView.OnFavoriteChangeListener {
    /**
     * The row that holds every child; its WRAP_CONTENT width lets it grow past the scroll view, so
     * the strip can scroll.
     */
    public LinearLayout itemContainer;
    /**
     * Built with clicks and long clicks turned off; findView skips it when scanning children.
     */
    public ImageMenuView favoriteHeader;
    /**
     * Children before this index are favourite copies; findView and getFavorites rely on it, and
     * setItems sets it back to 0.
     */
    public int favoriteCount = 0;
    /**
     * Layout inflated for each item view; 0 means createMenuView builds a plain 56 dp square
     * instead.
     */
    public int menuLayoutId = 0;
    /**
     * Background resource for the selected view; 0 leaves it with none.
     */
    public int selectedColorRes = 0;
    /** Regular item views by position in the last setItems array; null where the item was null. */
    public ArrayList<ImageMenuView> menuViews = new ArrayList<>();
    /**
     * The currently selected view; selectView unselects it before taking a new one.
     */
    public ImageMenuView selectedItem;
    public OnSubMenuChangedListener subMenuChangedListener;
    public ImageMenuView.OnFavoriteChangeListener favoriteChangeListener;
    public ItemSelectionListener itemListener;
    /**
     * Shared by every item view, so any tap goes through performSelection.
     */
    public ImageMenuView.OnMenuClickedListener menuClickListener = new ImageMenuView.OnMenuClickedListener() {
        public void onMenuClicked(ImageMenuView view, LogoItem item) {
            SubMenuContainer.this.performSelection(view);
        }
    };

    public SubMenuContainer(Context context) {
        this(context, null);
    }

    public SubMenuContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.itemContainer = new LinearLayout(context);
        this.itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(this.itemContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        this.favoriteHeader = new ImageMenuView(context);
        this.favoriteHeader.setClickable(false);
        this.favoriteHeader.setLongClickable(false);
    }

    public void setImageMenuLayout(int layoutId) {
        this.menuLayoutId = layoutId;
    }

    public void setOnSubMenuChangedListener(OnSubMenuChangedListener listener) {
        this.subMenuChangedListener = listener;
    }

    public void setFavoriteChangeListener(ImageMenuView.OnFavoriteChangeListener listener) {
        this.favoriteChangeListener = listener;
    }

    /**
     * A favourite toggled on any view goes to the registered listener.
     */
    public boolean onFavoriteChanged(ImageMenuView view, boolean enable, boolean isCameraFavorite) {
        // With no registered listener this returns false, so a long press never changes a
        // favourite.
        return this.favoriteChangeListener != null && this.favoriteChangeListener.onFavoriteChanged(view, enable, isCameraFavorite);
    }

    /**
     * A view from the item layout, or a plain ImageMenuView when none is set.
     */
    public ImageMenuView createMenuView() {
        if (this.menuLayoutId != 0) {
            // attachToRoot false keeps the layout's LinearLayout params without adding the view,
            // since setItems adds it; the layout's root must be an ImageMenuView or the cast
            // fails.
            return (ImageMenuView) LayoutInflater.from(getContext()).inflate(this.menuLayoutId, this.itemContainer, false);
        }
        // 56 dp in pixels, e.g. 168 px at density 3.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        ImageMenuView view = new ImageMenuView(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        return view;
    }

    /**
     * Replaces the strip with one view per item; null items become empty gaps (item-less menu views). With highlight set,
     * the selected view gets selectedColorRes (0 for none) as its background.
     */
    public void setItems(LogoItem[] items, boolean highlight, int selectedColorRes) {
        this.itemContainer.removeAllViews();
        this.menuViews.clear();
        this.favoriteCount = 0;
        this.selectedItem = null;
        // Set before any view is built, so later selections use the new colour; highlight false
        // forces 0, so no background is set.
        this.selectedColorRes = highlight ? selectedColorRes : 0;
        if (items == null) {
            return;
        }
        for (LogoItem item : items) {
            if (item == null) {
                // A gap is an item-less ImageMenuView with no listeners, 8 dp wide and 1 px high.
                // menuViews records null at its index so positions keep matching the array: [A,
                // null, B] gives menuViews [A, null, B], and getItemAt(1) returns null.
                ImageMenuView gap = new ImageMenuView(getContext());
                this.itemContainer.addView(gap, new LinearLayout.LayoutParams((int) (8 * getResources().getDisplayMetrics().density), 1));
                this.menuViews.add(null);
                continue;
            }
            ImageMenuView view = createMenuView();
            view.setItem(item);
            view.setOnMenuClickedListener(this.menuClickListener);
            view.setOnFavoriteChangeListener(this);
            // The listener sees each view before it is added to the row.
            if (this.subMenuChangedListener != null) {
                this.subMenuChangedListener.onMenuViewAdded(view);
            }
            this.itemContainer.addView(view);
            this.menuViews.add(view);
        }
    }

    /**
     * The regular item view at a position of the items array; null when out of range or a gap.
     */
    public ImageMenuView getItemAt(int position) {
        if (position < 0 || position >= this.menuViews.size()) {
            return null;
        }
        return this.menuViews.get(position);
    }

    public int getFavoriteCount() {
        return this.favoriteCount;
    }

    /**
     * Ids of the favourite copies at the front, in order.
     */
    public ArrayList<Integer> getFavorites() {
        ArrayList<Integer> ids = new ArrayList<>();
        // The loop also stops at the child count, so a favoriteCount larger than the row cannot
        // read past its end; children without an item are skipped.
        for (int i = 0; i < this.favoriteCount && i < this.itemContainer.getChildCount(); i++) {
            LogoItem item = ((ImageMenuView) this.itemContainer.getChildAt(i)).getItem();
            if (item != null) {
                ids.add(item.id);
            }
        }
        return ids;
    }

    /**
     * The view showing the item (by id): its favourite copy when favorite is set, else the
     * regular one.
     */
    public ImageMenuView findView(LogoItem item, boolean favorite) {
        if (item == null) {
            return null;
        }
        // The search range is 0 to favoriteCount for favourites, or favoriteCount to the child
        // count for regular views: with 2 favourites and 6 children, that is 0–1 against 2–5.
        // Matching is by id, so a favourite copy and its regular view are told apart only by
        // range.
        int start = favorite ? 0 : this.favoriteCount;
        int end = favorite ? this.favoriteCount : this.itemContainer.getChildCount();
        for (int i = start; i < end; i++) {
            View child = this.itemContainer.getChildAt(i);
            if (child instanceof ImageMenuView && child != this.favoriteHeader) {
                LogoItem childItem = ((ImageMenuView) child).getItem();
                if (childItem != null && childItem.id == item.id) {
                    return (ImageMenuView) child;
                }
            }
        }
        return null;
    }

    /**
     * findView typed as FrameLayout, which ImageMenuView extends.
     */
    public FrameLayout getItemFrame(LogoItem item, boolean favorite) {
        return findView(item, favorite);
    }

    /**
     * Shows the "new" mark on every view whose id is listed; returns how many were marked.
     */
    public int markNewItems(ArrayList<Integer> ids) {
        int count = 0;
        // Walks menuViews only, so favourite copies are never marked. Marks are only ever shown
        // here, never hidden, and each view with a listed id counts once.
        for (ImageMenuView view : this.menuViews) {
            if (view != null && view.getItem() != null && ids.contains(view.getItem().id)) {
                view.setNewItemVisible(true);
                count++;
            }
        }
        return count;
    }

    /**
     * Marks the view as the one selected; notify also tells the listener (not by the user).
     */
    public void selectView(ImageMenuView view, boolean notify) {
        // The old view loses its selected dot and background before the new one is marked, so at
        // most one view is highlighted; passing null only clears.
        if (this.selectedItem != null) {
            this.selectedItem.setSelected(false);
            this.selectedItem.setBackgroundResource(0);
        }
        this.selectedItem = view;
        if (view == null) {
            return;
        }
        view.setSelected(true);
        if (this.selectedColorRes != 0) {
            view.setBackgroundResource(this.selectedColorRes);
        }
        // onSubMenuChanged is sent with false here, since the selection came from code rather than
        // a tap.
        if (notify && this.subMenuChangedListener != null) {
            this.subMenuChangedListener.onSubMenuChanged(view, view.getItem(), false);
        }
    }

    /**
     * Selects the view as a tap on it does; the listener is told while the view still has its
     * old selected state.
     */
    public void performSelection(ImageMenuView view) {
        if (view == null) {
            return;
        }
        if (this.subMenuChangedListener != null) {
            this.subMenuChangedListener.onSubMenuChanged(view, view.getItem(), true);
        }
        // notify is false because the listener was already told above, with true.
        selectView(view, false);
    }

    public LogoItem getSelectedItem() {
        return this.selectedItem != null ? this.selectedItem.getItem() : null;
    }

    public void clearSelection() {
        // Clears the selection without telling the listener.
        selectView(null, false);
    }
}
