/*
 * One callback taking the menu item view to redraw.
 */
package listener;

import sweet.beauty.name.more.tool.ImageMenuView;

/**
 * Redraws a menu item view that is not the selected one.
 */
public interface ItemSelectionListener {
    void refreshItem(ImageMenuView view);
}
