/*
 * Declares one callback that takes an album-set view and an item index.
 */
package app.album.window;

import app.album.AlbumSetView;

public interface SlotListener {
    void onItemLoaded(AlbumSetView view, int index);
}
