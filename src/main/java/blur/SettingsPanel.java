/*
 * Draws a focus ring at the blur point over the camera preview, with an optional darkened mask
 * that leaves a clear circle around that point. showStart, showEnd and clear drive the focus
 * state, and that state picks the ring colour. showEnd schedules hideRunnable on the main-thread
 * handler, which after 800 ms resets the state and hides the overlay. moveTo and redraw move the
 * point and repaint the mask. The mask is drawn only when active is set and maskBitmap exists, and
 * it is repainted only when maskCanvas exists.
 */
package blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import overlay.FocusOverlay;

/**
 * The blur point and focus ring over the preview: around (blurX, blurY) a ring of radius, outside
 * it a dimmed mask while active. State 0 idle, 1 focusing, 2 focused, 3 failed.
 */
public class SettingsPanel extends View implements FocusOverlay {
    /**
     * A main-looper handler, so the delayed hide runs on the UI thread, where invalidate may be
     * called.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Paints in CLEAR mode, so drawing with it makes the covered mask pixels fully transparent.
     */
    public final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int blurX;
    public int blurY;
    /**
     * Radius of the clear hole in the mask, in pixels. The ring itself uses a fixed 36 dp radius
     * instead.
     */
    public int radius;
    public int state;
    public boolean mirror;
    public boolean active;
    public boolean visible;
    public Rect previewRect;
    public Bitmap maskBitmap;
    public Canvas maskCanvas;
    /**
     * Resets to idle and hides the overlay. It is removed before each start, end or clear, so a
     * pending hide from an earlier focus cannot cut a newer one short.
     */
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            state = 0;
            hideOverlay();
        }
    };

    public interface SettingsListener {
    }

    public SettingsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setStrokeWidth(4f);
        this.clearPaint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void hideOverlay() {
        this.active = false;
        this.visible = false;
        invalidate();
    }

    public int getOverlayWidth() {
        return getWidth();
    }

    public int getOverlayHeight() {
        return getHeight();
    }

    public void moveTo(int x, int y) {
        this.blurX = x;
        this.blurY = y;
        invalidate();
    }

    /**
     * Redraws the mask: dim everywhere but the circle around the blur point.
     */
    public void redraw() {
        if (this.maskCanvas != null) {
            // SRC mode replaces every mask pixel with translucent black (alpha 96 of 255) rather
            // than blending over the last frame. This erases the old hole before the new one is
            // cut.
            this.maskCanvas.drawColor(Color.argb(96, 0, 0, 0), PorterDuff.Mode.SRC);
            this.maskCanvas.drawCircle(this.blurX, this.blurY, this.radius, this.clearPaint);
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!this.visible) {
            return;
        }
        // The mask is drawn only while active. hideOverlay clears active, so the mask goes away
        // together with the ring.
        if (this.active && this.maskBitmap != null) {
            canvas.drawBitmap(this.maskBitmap, 0, 0, null);
        }
        // The ring is green when focused, red when failed, and white when idle or focusing.
        this.ringPaint.setColor(this.state == 2 ? Color.GREEN : this.state == 3 ? Color.RED : Color.WHITE);
        // The ring radius scales with screen density: 36 dp is 108 px at density 3.
        canvas.drawCircle(this.blurX, this.blurY, getResources().getDisplayMetrics().density * 36, this.ringPaint);
    }

    @Override
    public void showStart() {
        this.handler.removeCallbacks(this.hideRunnable);
        this.state = 1;
        this.visible = true;
        invalidate();
    }

    @Override
    public void showEnd(boolean success) {
        this.state = success ? 2 : 3;
        invalidate();
        this.handler.removeCallbacks(this.hideRunnable);
        // Cancelling before reposting means repeated ends leave one hide, 800 ms after the latest.
        this.handler.postDelayed(this.hideRunnable, 800L);
    }

    @Override
    public void clear() {
        // Stops any scheduled hide but leaves visible as it is, so the ring stays on screen in
        // white.
        this.handler.removeCallbacks(this.hideRunnable);
        this.state = 0;
        invalidate();
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        invalidate();
    }
}
