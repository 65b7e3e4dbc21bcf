/*
 * Pairs a replaceable bitmap with a fixed StickerState created with 0.
 */
package app.sticker.eraser;

import android.graphics.Bitmap;

/**
 * The sticker being edited: its bitmap and its transform on screen.
 */
public class StickerSource {
    public final StickerState transform;
    public Bitmap bitmap;

    public StickerSource(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.transform = new StickerState(0);
    }

    public Bitmap getSavedStickerBitmap() {
        // Hands back the same bitmap object, not a copy.
        return bitmap;
    }
}
