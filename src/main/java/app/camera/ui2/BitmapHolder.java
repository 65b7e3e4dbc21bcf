/*
 * Holds a bitmap copy taken from the editor's shared cache, and initializes the filter registry
 * before copying.
 */
package app.camera.ui2;

import android.graphics.Bitmap;

import app.editor.filter.FilterRegistry;
import app.preset.Preset;
import app.core.EditorState;

public class BitmapHolder {
    public Bitmap bitmap;
    public Preset processor;

    public BitmapHolder(Bitmap bitmap) {
        FilterRegistry.initialize();
        // A null input leaves bitmap null.
        if (bitmap != null) {
            this.bitmap = EditorState.getInstance().bitmapCache.getBitmapCopy(bitmap, 1);
        }
    }
}
