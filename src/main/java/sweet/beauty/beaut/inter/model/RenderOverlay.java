/*
 * Frame layout that paints its children, then each added LevelIndicator in the order added, then
 * an optional logo centred at its intrinsic size on top of all.
 */
package sweet.beauty.beaut.inter.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

import watermark.LevelIndicator;

/**
 * Draws the overlays added to it over the preview.
 */
public class RenderOverlay extends FrameLayout {
    public final ArrayList<LevelIndicator> overlays = new ArrayList<>();
    public Drawable logoImage;

    public RenderOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void addOverlay(LevelIndicator overlay) {
        // The overlay is given this view before it is stored and the layout redrawn.
        overlay.view = this;
        this.overlays.add(overlay);
        invalidate();
    }

    /**
     * Shows the drawable resource at the centre of the preview; -1 shows none.
     */
    public void setLogoImage(int resId) {
        this.logoImage = resId != -1 ? getContext().getDrawable(resId) : null;
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every overlay is told to refresh after each size change, including the first layout.
        for (LevelIndicator overlay : this.overlays) {
            overlay.refresh();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (LevelIndicator overlay : this.overlays) {
            overlay.draw(canvas);
        }
        if (this.logoImage != null) {
            // Integer centring: a 200 px wide logo in a 1080 px view gets left 440; an odd
            // leftover rounds toward zero, and a logo wider than the view gets a negative left.
            int left = (getWidth() - this.logoImage.getIntrinsicWidth()) / 2;
            int top = (getHeight() - this.logoImage.getIntrinsicHeight()) / 2;
            this.logoImage.setBounds(left, top, left + this.logoImage.getIntrinsicWidth(), top + this.logoImage.getIntrinsicHeight());
            this.logoImage.draw(canvas);
        }
    }
}
