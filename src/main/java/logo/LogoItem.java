/*
 * Pairs an item id with a drawable resource id and an untyped tag; subclasses can change how the
 * item is labelled.
 */
package logo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * One entry of a menu strip: an id and the drawable shown for it. Stickers, filters, layouts,
 * logos and share targets all extend or use it.
 */
public class LogoItem {
    public int id;
    public int drawableId;
    public Object tag;

    public LogoItem() {
    }

    public LogoItem(int id, int drawableId) {
        this.id = id;
        this.drawableId = drawableId;
    }

    /**
     * The drawable decoded; null when the item has no drawable.
     */
    public Bitmap loadBitmap(Context context) {
        // A zero or negative id means no drawable; otherwise a new bitmap is decoded on every
        // call, with nothing cached.
        if (this.drawableId <= 0) {
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(), this.drawableId);
    }

    /**
     * Items with a name override this; a plain item is known by its id.
     */
    public String getLabel(Context context) {
        // Item 5 is labelled "5".
        return String.valueOf(this.id);
    }
}
