package app.camera.ui2;

import android.graphics.Bitmap;

import app.editor.filter.FilterRegistry;
import imaging.ImageProcessor;
import engine.Engine;

public class BitmapHolder {
    public Bitmap bitmap;
    public ImageProcessor processor;

    /**
     * Registers filters first. A null bitmap leaves the field null instead of taking a copy from
     * the pool.
     */
    public BitmapHolder(Bitmap bitmap) {
        FilterRegistry.initialize();
        if (bitmap != null) {
            this.bitmap = Engine.getInstance().pool.createBitmap(bitmap, 1);
        }
    }
}
