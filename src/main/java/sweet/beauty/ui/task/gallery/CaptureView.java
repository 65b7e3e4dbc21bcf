/*
 * Overlay for grid shots. setGrid sets the cell counts and resets the capture, while the public
 * fields resultBitmap and capturedCount hold the collage and the number of cells taken. onDraw
 * copies the matching cells of resultBitmap into the view's cells, then draws the grid lines.
 * isComplete tells when enough shots are in, and getCapturedBitmap hands the collage out and
 * starts over. Until then resetCapture and release recycle the bitmap.
 */
package sweet.beauty.ui.task.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import border.RectSplitter;

/**
 * The grid of a multi-shot picture over the preview: the cells taken so far show the collage
 * (resultBitmap), the grid lines the cells. With fillAll one shot fills every cell.
 */
public class CaptureView extends View {
    /**
     * A 1×1 grid means a single shot, and onDraw then draws nothing at all.
     */
    public int rows = 1;
    public int columns = 1;
    public float aspectRatio = 0.75f;
    /**
     * Cells filled so far, in the order RectSplitter returns them.
     */
    public int capturedCount;
    public Bitmap resultBitmap;
    public boolean fillAll;
    /**
     * Paint for drawFrame; it must be set before that call, which switches it to stroke style.
     */
    public Paint frame;
    public int orientation;
    public final Paint linePaint = new Paint();

    public CaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.linePaint.setColor(Color.WHITE);
        this.linePaint.setStrokeWidth(2f);
    }

    /**
     * Columns come first, then rows. Any collage in progress is recycled.
     */
    public void setGrid(int columns, int rows, float aspectRatio) {
        this.columns = columns;
        this.rows = rows;
        this.aspectRatio = aspectRatio;
        resetCapture();
    }

    public void setCaptureAtOnce(boolean captureAtOnce) {
        this.fillAll = captureAtOnce;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean isComplete() {
        // A 3×2 grid is complete at 6 shots; with fillAll, one shot is enough.
        return this.capturedCount >= (this.fillAll ? 1 : this.rows * this.columns);
    }

    /**
     * Hands the finished collage over; the view starts a new one.
     */
    public Bitmap getCapturedBitmap() {
        // The caller now owns the bitmap: it is detached rather than recycled, unlike in
        // resetCapture.
        Bitmap bitmap = this.resultBitmap;
        this.resultBitmap = null;
        this.capturedCount = 0;
        invalidate();
        return bitmap;
    }

    public void resetCapture() {
        release();
        this.capturedCount = 0;
        invalidate();
    }

    public void release() {
        if (this.resultBitmap != null) {
            this.resultBitmap.recycle();
            this.resultBitmap = null;
        }
    }

    /**
     * Draws the cell borders of the grid over a finished picture with the frame paint.
     */
    public void drawFrame(Canvas canvas, int orientation) {
        // Cells are cut from the canvas's own size, so the frame fits the picture being drawn on,
        // not this view.
        Rect[] cells = RectSplitter.split(new Rect(0, 0, canvas.getWidth(), canvas.getHeight()),
                this.rows, this.columns, false);
        this.frame.setStyle(Paint.Style.STROKE);
        for (Rect cell : cells) {
            canvas.drawRect(cell, this.frame);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.rows * this.columns <= 1) {
            return;
        }
        Rect bounds = new Rect(0, 0, getWidth(), getHeight());
        // The view and the bitmap are split with the same call, so cell i of the bitmap lands in
        // cell i of the view, scaled if their sizes differ.
        Rect[] cells = RectSplitter.split(bounds, this.rows, this.columns, false);
        // A recycled bitmap is skipped, because drawing one throws.
        if (this.resultBitmap != null && !this.resultBitmap.isRecycled()) {
            Rect[] sources = RectSplitter.split(new Rect(0, 0, this.resultBitmap.getWidth(),
                    this.resultBitmap.getHeight()), this.rows, this.columns, false);
            // With fillAll, every cell shows part of the one shot; otherwise a 2×2 grid with 3
            // captured draws cells 0–2 and leaves the fourth undrawn.
            int filled = this.fillAll ? cells.length : Math.min(this.capturedCount, cells.length);
            for (int i = 0; i < filled; i++) {
                canvas.drawBitmap(this.resultBitmap, sources[i], cells[i], null);
            }
        }
        for (int column = 1; column < this.columns; column++) {
            // Lines sit at equal fractions of the size whatever RectSplitter returned: width 1080
            // with 3 columns gives x 360 and 720.
            float x = bounds.width() * column / (float) this.columns;
            canvas.drawLine(x, 0, x, bounds.height(), this.linePaint);
        }
        for (int row = 1; row < this.rows; row++) {
            float y = bounds.height() * row / (float) this.rows;
            canvas.drawLine(0, y, bounds.width(), y, this.linePaint);
        }
    }
}
