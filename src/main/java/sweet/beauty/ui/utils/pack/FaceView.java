/*
 * Overlay that draws a rectangle for each detected face and doubles as a focus indicator: focus
 * start paints the outlines white, focus end paints them green or red, and clear drops the faces.
 * Faces arrive through setFaces. At draw time they are mapped from camera coordinates onto
 * previewWidth by previewHeight, after being mirrored first when mirror is set.
 */
package sweet.beauty.ui.utils.pack;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import overlay.FocusOverlay;
import sweet.beauty.beaut.inter.model.PhotoUi;

/**
 * Frames the faces the camera finds over the preview; while it has faces it shows the focus
 * feedback on them. Paused while focusing.
 */
public class FaceView extends View implements PhotoUi.FaceListener, FocusOverlay {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Camera.Face[] faces;
    /**
     * While true, setFaces ignores new faces and the last set stays on screen.
     */
    public boolean paused;
    public boolean mirror;
    /**
     * Preview size in pixels; if either value is 0, nothing is drawn.
     */
    public int previewWidth;
    public int previewHeight;

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(4f);
        this.paint.setColor(Color.WHITE);
    }

    public void setFaces(Camera.Face[] faces) {
        if (this.paused) {
            return;
        }
        this.faces = faces;
        invalidate();
    }

    public boolean hasFaces() {
        return this.faces != null && this.faces.length > 0;
    }

    @Override
    public void clear() {
        this.faces = null;
        // The outline colour goes back to white, so a later face set does not keep the last focus
        // result.
        this.paint.setColor(Color.WHITE);
        invalidate();
    }

    @Override
    public void showStart() {
        this.paint.setColor(Color.WHITE);
        invalidate();
    }

    @Override
    public void showEnd(boolean success) {
        this.paint.setColor(success ? Color.GREEN : Color.RED);
        invalidate();
    }

    @Override
    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Face rects come in -1000..1000 camera space and are scaled onto the preview size.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (!hasFaces() || this.previewWidth == 0 || this.previewHeight == 0) {
            return;
        }
        for (Camera.Face face : this.faces) {
            RectF rect = new RectF(face.rect);
            if (this.mirror) {
                // Mirroring negates and swaps the X edges in camera space, e.g. -500..0 becomes
                // 0..500.
                rect.set(-rect.right, rect.top, -rect.left, rect.bottom);
            }
            // Each edge maps from -1000..1000 to 0..size: left -500 on a 1080 px preview gives 500
            // × 1080 / 2000 = 270.
            rect.set((rect.left + 1000f) * this.previewWidth / 2000f, (rect.top + 1000f) * this.previewHeight / 2000f,
                    (rect.right + 1000f) * this.previewWidth / 2000f, (rect.bottom + 1000f) * this.previewHeight / 2000f);
            canvas.drawRect(rect, this.paint);
        }
    }
}
