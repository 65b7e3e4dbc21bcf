/*
 * Only onSubMenuChanged must be implemented; the dismissal and view-added callbacks default to
 * doing nothing, which LogoPanel relies on.
 */
package listener;

import logo.LogoItem;
import sweet.beauty.name.more.tool.ImageMenuView;

/**
 * Told by a SubMenuContainer when its selection changes, a view is added or the menu closes.
 */
public interface OnSubMenuChangedListener {
    void onSubMenuChanged(ImageMenuView view, LogoItem item, boolean fromUser);

    default void onSubMenuDismissed(ImageMenuView view) {
    }

    default void onMenuViewAdded(ImageMenuView view) {
    }
}
