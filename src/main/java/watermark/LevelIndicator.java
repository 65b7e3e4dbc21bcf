/*
 * refresh builds the stamp as a bitmap and places it from view and lastRotation, which callers set
 * directly; draw copies that bitmap into bounds, turned by lastRotation. setShown toggles drawing
 * and, when the registry holds no receivers, registers the time tick that calls refresh each
 * minute. Nothing is drawn until refresh has run with a view attached, because bounds stays null
 * until then.
 */
package watermark;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.text.DateFormat;
import java.util.Date;

import app.editor.filter.ReceiverRegistry;

/**
 * The date stamp over the preview, also drawn into each picture while shown: overlayBitmap holds
 * the text, bounds is where it sits in the view. A time tick refreshes it every minute.
 */
public class LevelIndicator {
    public final Activity activity;
    public final ReceiverRegistry receiverRegistry;
    /**
     * Used for both measuring and drawing; the text size is 18 scaled by the display density.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean shown;
    public int lastRotation;
    public Bitmap overlayBitmap;
    public Rect sourceRect;
    public Rect bounds;
    public android.view.View view;

    public LevelIndicator(Activity activity, ReceiverRegistry receiverRegistry) {
        this.activity = activity;
        this.receiverRegistry = receiverRegistry;
        this.paint.setColor(Color.rgb(255, 160, 0));
        this.paint.setTextSize(activity.getResources().getDisplayMetrics().density * 18);
    }

    public void setShown(boolean shown) {
        this.shown = shown;
        // The empty check keeps repeated calls from adding a second tick receiver; hiding leaves
        // the receiver registered, and draw checks shown instead.
        if (shown && this.receiverRegistry.receivers.isEmpty()) {
            this.receiverRegistry.add(Intent.ACTION_TIME_TICK, new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    refresh();
                }
            });
        }
        refresh();
    }

    public int getViewWidth() {
        // Zero until a view is attached.
        return this.view != null ? this.view.getWidth() : 0;
    }

    /**
     * Redraws the stamp text and places it at the bottom right corner, or the corner that is
     * bottom right for the device held at lastRotation.
     */
    public void refresh() {
        String text = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date());
        int width = (int) Math.ceil(this.paint.measureText(text));
        int height = (int) Math.ceil(this.paint.getFontSpacing());
        // At least 1 by 1, because createBitmap rejects a zero size, as with empty text.
        this.overlayBitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        // The baseline sits descent above the bottom, so letters with descenders stay inside the
        // bitmap.
        new Canvas(this.overlayBitmap).drawText(text, 0, height - this.paint.descent(), this.paint);
        this.sourceRect = new Rect(0, 0, this.overlayBitmap.getWidth(), this.overlayBitmap.getHeight());
        if (this.view != null) {
            // One line height serves as the margin. With a 1080 x 1920 view, text 200 x 40 and
            // rotation 0: centerX = 1080 - 40 - 100 = 940 and centerY = 1920 - 40 - 40 = 1840, so
            // bounds is (840, 1820, 1040, 1860).
            int margin = height;
            int viewWidth = this.view.getWidth();
            int viewHeight = this.view.getHeight();
            // Rotations 90 and 180 move the stamp to the left edge; 180 and 270 move it to the
            // top.
            int centerX = this.lastRotation == 90 || this.lastRotation == 180 ? margin + width / 2 : viewWidth - margin - width / 2;
            int centerY = this.lastRotation == 180 || this.lastRotation == 270 ? margin + height : viewHeight - margin - height;
            this.bounds = new Rect(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2);
            this.view.invalidate();
        }
    }

    public void draw(Canvas canvas) {
        if (!this.shown || this.overlayBitmap == null || this.bounds == null) {
            return;
        }
        canvas.save();
        // Turns by the opposite of lastRotation about the stamp's centre, for example 270 degrees
        // when lastRotation is 90; save and restore keep this rotation off later drawing on the
        // canvas.
        canvas.rotate((360 - this.lastRotation) % 360, this.bounds.centerX(), this.bounds.centerY());
        canvas.drawBitmap(this.overlayBitmap, this.sourceRect, this.bounds, null);
        canvas.restore();
    }
}
