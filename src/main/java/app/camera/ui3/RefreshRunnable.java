/*
 * When run, asks the sticker activity to reload its sticker; it holds a reference to that
 * activity.
 */
package app.camera.ui3;

import sweet.beauty.name.log.custom.StickerActivity;

public class RefreshRunnable implements Runnable {

    public final StickerActivity activity;

    public RefreshRunnable(StickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.reloadSticker();
    }
}
