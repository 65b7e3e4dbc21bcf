/*
 * Ties one grid cell of a MenuAdapter to its position, so a tap applies the sticker at that index
 * through the adapter's item listener as a user pick.
 */
package app.editor.filter;

import app.gallery.StickerCatalog.Sticker;
import logo.LogoItem;
import sweet.beauty.name.more.tool.ImageMenuView;

public class MaskItemClickListener implements ImageMenuView.OnMenuClickedListener {
    public final MenuAdapter adapter;
    public final int position;
    public MaskItemClickListener(MenuAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onMenuClicked(ImageMenuView view, LogoItem item) {
        MenuAdapter owner = adapter;
        MenuAdapter.ItemListener listener = owner.itemListener;
        // With no listener the tap is ignored; when set, the listener is cast to MaskPanel.
        if (listener != null) {
            Sticker[] items = owner.items;
            int index = this.position;
            Sticker s = items[index];
            ((MaskPanel) listener).applyMask(view, s, true, index);
        }
    }
}
