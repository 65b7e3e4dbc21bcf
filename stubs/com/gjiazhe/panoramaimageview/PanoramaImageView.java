// Stand-in for com.gjiazhe:PanoramaImageView, which is not served: an ImageView whose picture,
// scaled to cover the view, pans along one axis as the device turns.
package com.gjiazhe.panoramaimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PanoramaImageView extends ImageView {
    /** 0 pans horizontally, 1 vertically. */
    public int orientation;
    public float progress;

    public PanoramaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getOrientation() {
        return orientation;
    }

    /** Pans to progress, -1 (left or top edge) to 1 (right or bottom edge). */
    public void updateProgress(float progress) {
        // Progress changes only through this call, since nothing in this stub reads the gyroscope,
        // unlike the library, which pans from a GyroscopeObserver attached with
        // setGyroscopeObserver.
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            super.onDraw(canvas);
            return;
        }
        float scale = Math.max((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
        float dx = (getWidth() - drawable.getIntrinsicWidth() * scale) / 2;
        float dy = (getHeight() - drawable.getIntrinsicHeight() * scale) / 2;
        if (orientation == 0) {
            dx += dx * progress;
        } else {
            dy += dy * progress;
        }
        canvas.save();
        canvas.translate(dx, dy);
        canvas.scale(scale, scale);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        canvas.restore();
    }
}
