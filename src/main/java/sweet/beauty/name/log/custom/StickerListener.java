/*
 * Callback object handed to the eraser that only stores the StickerActivity it was built with,
 * giving the eraser a route back to that editor.
 */
package sweet.beauty.name.log.custom;

import app.sticker.eraser.EraserView;

/**
 * Links the eraser back to its editor.
 */
public final class StickerListener implements EraserView.EraserCallback {
    public final StickerActivity activity;

    public StickerListener(StickerActivity activity) {
        this.activity = activity;
    }
}
