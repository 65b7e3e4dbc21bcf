/*
 * Shared show/hide logic for panels whose views come from subclasses through getSubMenuView. Every
 * visibility change goes through showSubMenu, which also notifies visibilityListener, so toggle,
 * the bound buttons and consumeBack all report the same way. It also looks up LogoItem entries by
 * id.
 */
package app.photo;

import android.app.Activity;
import android.view.View;

import listener.FilterRenderer;
import listener.VisibilityListener;
import logo.LogoItem;
import sweet.beauty.name.more.tool.ImageMenuView;
import sweet.beauty.space.gesture.render.SubMenuContainer;

/**
 * Base of the slide-up panels: a sub-menu view that an open button toggles, a close button
 * hides, and back closes first.
 */
public abstract class BackHandler {
    public Activity activity;
    public View rootView;
    /**
     * Optional; showSubMenu checks it for null before each call.
     */
    public VisibilityListener visibilityListener;
    public FilterRenderer messageListener;
    /** Set by owners whose panel should close once an item is chosen. */
    public boolean dismissOnSelect;

    public BackHandler(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    /**
     * The panel view this handler shows and hides.
     */
    public abstract View getSubMenuView();

    public boolean isShown() {
        View view = getSubMenuView();
        // Only VISIBLE counts, so an INVISIBLE view reads as hidden and toggle makes it visible.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public void showSubMenu(boolean show) {
        View view = getSubMenuView();
        // Until a subclass has a view, showing and hiding do nothing.
        if (view == null) {
            return;
        }
        // GONE rather than INVISIBLE, so a hidden panel takes no layout space. The listener hears
        // every call, even when the visibility did not change.
        view.setVisibility(show ? View.VISIBLE : View.GONE);
        if (this.visibilityListener != null) {
            this.visibilityListener.onVisibilityChanged(view, show);
        }
    }

    public void toggle() {
        showSubMenu(!isShown());
    }

    /**
     * The open button toggles the panel, the close button hides it; either may be null.
     */
    public void bindCloseButton(View openButton, View closeButton) {
        if (openButton != null) {
            openButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    BackHandler.this.toggle();
                }
            });
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    BackHandler.this.showSubMenu(false);
                }
            });
        }
    }

    /**
     * Back closes an open panel and reports true; a closed panel leaves back to the caller.
     */
    public boolean consumeBack() {
        // Callers that handle back should stop when this returns true.
        if (!isShown()) {
            return false;
        }
        showSubMenu(false);
        return true;
    }

    /**
     * Selects the view in the container and tells its listener, as a choice not made by the user.
     */
    public void selectItem(SubMenuContainer container, ImageMenuView view) {
        if (container == null || view == null) {
            return;
        }
        container.selectView(view, true);
    }

    /**
     * Position of the item with this id, skipping nulls; -1 when absent.
     */
    public int findIndex(LogoItem[] items, int id) {
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                // Null entries are skipped, and with duplicate ids the first match wins.
                if (items[i] != null && items[i].id == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    public LogoItem findItem(LogoItem[] items, int id) {
        int index = findIndex(items, id);
        // A null array gives -1 from findIndex, so null is returned without indexing the array.
        return index < 0 ? null : items[index];
    }
}
