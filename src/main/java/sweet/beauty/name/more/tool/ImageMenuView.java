/*
 * A framed menu button: an icon fills the frame, with three small oval marks over it that start
 * hidden. The host sets a LogoItem for the image and registers two listeners. Taps go straight to
 * the click listener, and every finger lift or cancel goes to onMenuReleased. A long press asks
 * the favourite listener before it flips the favourite state. setSelected, setFavorite and
 * setNewItemVisible show or hide the matching mark.
 */
package sweet.beauty.name.more.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import logo.LogoItem;

/**
 * One button of a menu strip: shows its LogoItem's image, a selection dot, a "new" mark and a
 * favourite mark. A tap reports the item; a long press toggles the favourite.
 */
public class ImageMenuView extends FrameLayout {
    /**
     * The item shown; getItem hands it to SubMenuContainer, which matches views by its id. It is
     * null for views that only fill space.
     */
    public LogoItem item;
    public ImageView iconView;
    public View dotView;
    public View newLabel;
    public View favoriteMark;
    /**
     * Favourite state; the long press and setFavorite keep it in step with the visibility of
     * favoriteMark.
     */
    public boolean favorite;
    public OnMenuClickedListener menuClickedListener;
    public OnFavoriteChangeListener favoriteChangeListener;

    /**
     * onMenuReleased has an empty default, so implementers only need onMenuClicked.
     */
    public interface OnMenuClickedListener {
        default void onMenuReleased(ImageMenuView view) {
        }

        void onMenuClicked(ImageMenuView view, LogoItem item);
    }

    /**
     * The return value counts only on a long press: true lets the view adopt the new state, false
     * leaves it unchanged. isCameraFavorite is true for a user's long press and false for
     * setFavorite.
     */
    public interface OnFavoriteChangeListener {
        boolean onFavoriteChanged(ImageMenuView view, boolean enable, boolean isCameraFavorite);
    }

    public ImageMenuView(Context context) {
        this(context, null);
    }

    public ImageMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density is cut to a whole number, so on a 2.625 screen dp is 2 and the dot is 12 px
        // across; below density 1 it becomes 0 and the marks get no size.
        int dp = (int) context.getResources().getDisplayMetrics().density;
        this.iconView = new ImageView(context);
        this.iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Index 0 puts the icon under the marks, which are added after it and so drawn on top.
        addView(this.iconView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.dotView = mark(context, Color.WHITE, 6 * dp, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        this.newLabel = mark(context, Color.RED, 8 * dp, Gravity.TOP | Gravity.END);
        this.favoriteMark = mark(context, Color.YELLOW, 8 * dp, Gravity.TOP | Gravity.START);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (ImageMenuView.this.menuClickedListener != null) {
                    ImageMenuView.this.menuClickedListener.onMenuClicked(ImageMenuView.this, ImageMenuView.this.item);
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                OnFavoriteChangeListener listener = ImageMenuView.this.favoriteChangeListener;
                // With no listener or no item the long press is left unhandled, and the normal
                // click path can still run.
                if (listener == null || ImageMenuView.this.item == null) {
                    return false;
                }
                // The opposite state is proposed first and committed only when the listener
                // returns true; true is returned either way, so the press is consumed even when
                // refused.
                boolean enable = !ImageMenuView.this.favorite;
                if (listener.onFavoriteChanged(ImageMenuView.this, enable, true)) {
                    ImageMenuView.this.favorite = enable;
                    setFavoriteVisibility(enable);
                }
                return true;
            }
        });
    }

    /**
     * Adds a hidden oval of the given colour and pixel size to this frame at the given gravity,
     * and returns it so the setters can show or hide it.
     */
    public final View mark(Context context, int color, int size, int gravity) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        View view = new View(context);
        view.setBackground(shape);
        view.setVisibility(View.GONE);
        addView(view, new LayoutParams(size, size, gravity));
        return view;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // super runs first, so click and long-click detection is unchanged. The release callback
        // then fires on every UP or CANCEL, whether or not a click happened, and the result from
        // super is returned as is.
        boolean handled = super.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && this.menuClickedListener != null) {
            this.menuClickedListener.onMenuReleased(this);
        }
        return handled;
    }

    public LogoItem getItem() {
        return this.item;
    }

    public void setItem(LogoItem item) {
        this.item = item;
        // The image comes from the item's bitmap first, then from its drawable id when that is
        // above 0, and otherwise the icon is cleared; a null item also clears it.
        Bitmap bitmap = item != null ? item.loadBitmap(getContext()) : null;
        if (bitmap != null) {
            this.iconView.setImageBitmap(bitmap);
        } else if (item != null && item.drawableId > 0) {
            this.iconView.setImageResource(item.drawableId);
        } else {
            this.iconView.setImageDrawable(null);
        }
    }

    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The bottom dot follows the selected state; SubMenuContainer.selectView drives it.
        this.dotView.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    /**
     * Marks a saved favourite; its listener (not the camera's own long press) puts its copy in front.
     */
    public void setFavorite(boolean favorite) {
        // The listener gets no veto here: state and mark change at once. Only when the state turns
        // on is the listener told, with isCameraFavorite false, and its return value is ignored.
        this.favorite = favorite;
        setFavoriteVisibility(favorite);
        if (favorite && this.favoriteChangeListener != null && this.item != null) {
            this.favoriteChangeListener.onFavoriteChanged(this, true, false);
        }
    }

    public void setFavoriteVisibility(boolean visible) {
        this.favoriteMark.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setNewItemVisible(boolean visible) {
        this.newLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnMenuClickedListener(OnMenuClickedListener listener) {
        this.menuClickedListener = listener;
    }

    public void setOnFavoriteChangeListener(OnFavoriteChangeListener listener) {
        this.favoriteChangeListener = listener;
    }
}
