/*
 * Edits a sticker bitmap by erasing or restoring it along finger strokes, and keeps a bounded
 * history with undo and redo. Touches are mapped into bitmap coordinates through the inverse of
 * the shared canvas matrix. They are gathered into strokePath on MOVE and marked for commit on UP.
 * onDraw then composites the path over the latest history entry into eraserBitmap. On a commit it
 * also appends a copy to both stacks. Pinches, and scrolls in zoom mode, change canvasMatrix and
 * pipMatrix together. Each undo, redo and commit refreshes the buttons of the bound activity.
 */
package app.sticker.eraser;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import util.BoundsUtil;
import sweet.beauty.name.log.custom.StickerActivity;
import sweet.beauty.name.log.custom.StickerBoundsXEnd;
import sweet.beauty.name.log.custom.StickerBoundsXUpdater;
import sweet.beauty.name.log.custom.StickerBoundsYEnd;
import sweet.beauty.name.log.custom.StickerBoundsYUpdater;
import sweet.beauty.name.log.custom.StickerBoundsZEnd;
import sweet.beauty.name.log.custom.StickerBoundsZUpdater;
import sweet.beauty.name.log.custom.StickerListener;

public class EraserView extends View {

    public Paint erasePaint;
    public Canvas eraserCanvas;
    public Bitmap eraserBitmap;
    public float hardness;
    public float eraserSize;
    public Paint circlePaint;
    /**
     * Last touch in bitmap coordinates, used as the cursor center. It is null until the first
     * single-pointer event.
     */
    public float[] touchPoint;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    public Matrix canvasMatrix;
    /**
     * Refreshed from canvasMatrix at the start of each onDraw, so touches are mapped with the
     * matrix of the last frame drawn.
     */
    public Matrix inverseMatrix = new Matrix();
    public Bitmap stickerBitmap;
    public Path strokePath = new Path();
    /**
     * Applied history. Index 0 is a copy of the original sticker and is never removed by undo or
     * trimming. New strokes build on the last entry.
     */
    public List<Bitmap> undoStack = new ArrayList<>();
    /**
     * Holds the same steps as undoStack at the same positions, plus any undone steps after them,
     * so redo takes redoStack.get(undoStack.size()).
     */
    public List<Bitmap> redoStack = new ArrayList<>();
    public UndoRedoListener undoRedoListener;
    public float baseStrokeWidth;
    /**
     * Set while two pointers are down so the cursor is hidden. It is reset on DOWN and UP.
     */
    public boolean multiTouch = false;
    public boolean drawing = false;
    /**
     * Set on UP when the path is not empty. The next onDraw consumes it: it saves history and then
     * clears the flag.
     */
    public boolean strokeCommitted = false;
    /**
     * Midpoint of the two pointers from the last two-finger event, used as the pinch focus.
     */
    public float midX = 0;
    public float midY = 0;
    public float scaleFactor;
    public boolean zoomMode;
    /**
     * 2 erases along the stroke and 3 restores from stickerBitmap. For any other value onDraw
     * composites no stroke.
     */
    public int mode = 2;
    public EraserCallback callbackListener;
    public Paint maskPaint;
    public int bitmapAlpha = 255;
    /**
     * Moved together with canvasMatrix on pan and pinch. It is copied into the edit state on DOWN
     * and used as the animation target on UP.
     */
    public Matrix pipMatrix;
    public boolean forceRedraw;

    /**
     * Rebuilds all three paints from eraserSize and hardness. The blur radius is eraserSize * 1.8
     * * (100 - hardness) / 200. Size 50 with hardness 50 gives 22.5, and hardness 0 or less gives
     * 45. Hardness 100 or more gives a hard edge.
     */
    public void initPaints() {
        erasePaint = new Paint();
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setAntiAlias(true);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        // DST_OUT removes destination pixels wherever the stroke paints, which makes the path
        // transparent.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        erasePaint.setStrokeWidth(eraserSize);

        // Softer edges for lower hardness values
        if (hardness >= 100 || eraserSize <= 0) {
            erasePaint.setMaskFilter(null);
        } else if (hardness <= 0) {
            float blurStartOffset = eraserSize * 1.8f / 2;
            erasePaint.setMaskFilter(new BlurMaskFilter(blurStartOffset, BlurMaskFilter.Blur.NORMAL));
        } else {
            float blurStartOffset = eraserSize * 1.8f * (100 - hardness) / 200;
            erasePaint.setMaskFilter(new BlurMaskFilter(blurStartOffset, BlurMaskFilter.Blur.NORMAL));
        }

        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(Color.RED);

        maskPaint = new Paint();
        // SRC_IN keeps source pixels only where the destination already has alpha. Restore mode
        // uses this to clip the original sticker to the stroke.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    /**
     * Seeds both stacks with a copy of the saved sticker as the base entry. canvasMatrix is the
     * same Matrix object as the source transform, so panning and zooming here change it in place.
     */
    public EraserView(Context context, StickerSource mainInfo) {
        super(context);
        canvasMatrix = mainInfo.transform.matrix;
        stickerBitmap = mainInfo.getSavedStickerBitmap();

        undoStack.add(Bitmap.createBitmap(stickerBitmap));
        redoStack.add(Bitmap.createBitmap(stickerBitmap));
        eraserSize = 50;
        hardness = 50;
        gestureDetector = new GestureDetector(context, new GestureListener());
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        baseStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

        Matrix initialMatrix = new Matrix();
        initialMatrix.set(canvasMatrix);

        // Working surface matching the sticker's size and config. It is cleared and recomposited
        // on every draw.
        eraserBitmap = Bitmap.createBitmap(stickerBitmap.getWidth(), stickerBitmap.getHeight(), stickerBitmap.getConfig());
        eraserCanvas = new Canvas(eraserBitmap);
    }

    /**
     * Expects the listener to be a StickerUndoRedoBinding. Both buttons start disabled because the
     * history holds only the base entry.
     */
    public void setUndoRedoStageChangeListener(UndoRedoListener undoRedoListener) {
        this.undoRedoListener = undoRedoListener;
        StickerActivity.StickerUndoRedoBinding binding = (StickerActivity.StickerUndoRedoBinding) undoRedoListener;

        binding.activity.buttonUndo.setEnabled(false);
        binding.activity.buttonUndo.setAlpha(0.5f);

        binding.activity.buttonRedo.setEnabled(false);
        binding.activity.buttonRedo.setAlpha(0.5f);
    }

    public final void updateRedoButton() {
        // Redo stays available while undone steps remain past the current position, for example
        // with 3 undo entries and 5 redo entries.
        if (undoStack.size() < redoStack.size()) {
            StickerActivity.StickerUndoRedoBinding binding = (StickerActivity.StickerUndoRedoBinding) undoRedoListener;

            binding.activity.buttonRedo.setEnabled(true);
            binding.activity.buttonRedo.setAlpha(1f);
        } else {
            StickerActivity.StickerUndoRedoBinding binding = (StickerActivity.StickerUndoRedoBinding) undoRedoListener;

            binding.activity.buttonRedo.setEnabled(false);
            binding.activity.buttonRedo.setAlpha(0.5f);
        }
    }

    public final void updateUndoButton() {
        if (undoRedoListener != null) {
            // Undo is enabled only above the base entry, so a history of one bitmap cannot be
            // undone.
            if (undoStack.size() > 1) {
                StickerActivity.StickerUndoRedoBinding binding = (StickerActivity.StickerUndoRedoBinding) undoRedoListener;

                binding.activity.buttonUndo.setEnabled(true);
                binding.activity.buttonUndo.setAlpha(1f);
            } else {
                StickerActivity.StickerUndoRedoBinding binding = (StickerActivity.StickerUndoRedoBinding) undoRedoListener;

                binding.activity.buttonUndo.setEnabled(false);
                binding.activity.buttonUndo.setAlpha(0.5f);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The inverse is kept for onTouchEvent, which maps screen touches into bitmap space.
        canvasMatrix.invert(inverseMatrix);
        canvas.setMatrix(canvasMatrix);

        switch (mode) {
            case 2:
                if (erasePaint == null) {
                    initPaints();
                }
                erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                // Clearing first rebuilds each frame from the latest history entry plus the
                // in-progress path, so a stroke never accumulates across frames.
                eraserCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                eraserCanvas.drawBitmap(undoStack.get(undoStack.size() - 1), 0, 0, null);
                eraserCanvas.drawPath(strokePath, erasePaint);

                drawCursor();
                break;
            case 3:
                if (erasePaint == null) {
                    initPaints();
                }
                // Restore mode: the stroke reveals the original sticker bitmap
                erasePaint.setXfermode(null);
                eraserCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                // The path is painted opaque, SRC_IN keeps the original sticker only inside it,
                // and the latest history entry is drawn over that. As a result, only erased areas
                // under the stroke regain their original pixels.
                eraserCanvas.drawPath(strokePath, erasePaint);
                eraserCanvas.drawBitmap(stickerBitmap, 0, 0, maskPaint);
                eraserCanvas.drawBitmap(undoStack.get(undoStack.size() - 1), 0, 0, null);

                drawCursor();
                break;
        }

        if (strokeCommitted) {
            // Store the finished stroke as a new history entry, keeping the history bounded; the
            // steps undone before it can no longer be redone.
            redoStack.subList(undoStack.size(), redoStack.size()).clear();
            // Separate copies are stored so that later drawing into eraserBitmap does not alter
            // history.
            undoStack.add(Bitmap.createBitmap(eraserBitmap));
            redoStack.add(Bitmap.createBitmap(eraserBitmap));
            // Trimming drops the oldest step after index 0, so the original sticker stays
            // reachable by undo.
            if (undoStack.size() > 15) {
                undoStack.remove(1);
                redoStack.remove(1);
            }
            strokePath.reset();

            // The working bitmap is cleared after saving, which is why the final draw below uses
            // the saved entry instead.
            eraserCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (undoStack.size() > 15) {
                undoStack.remove(2);
                redoStack.remove(2);
            }
            updateUndoButton();
            updateRedoButton();
        }

        Paint paint = new Paint();
        // bitmapAlpha applies only to this final blit onto the view canvas.
        paint.setAlpha(bitmapAlpha);
        // On the commit frame the new history entry is shown and the flag is cleared, so the next
        // touch starts a fresh stroke.
        if (strokeCommitted) {
            canvas.drawBitmap(undoStack.get(undoStack.size() - 1), 0, 0, paint);
            strokeCommitted = false;
        } else canvas.drawBitmap(eraserBitmap, 0, 0, paint);
    }

    /**
     * Draws the red eraser outline into eraserBitmap only during a single-pointer drag. It is
     * skipped on the commit frame, so the outline is never copied into history.
     */
    public final void drawCursor() {
        if (!strokeCommitted && touchPoint != null && !multiTouch) {
            if (drawing) {
                // Keep the cursor outline width constant regardless of the canvas zoom
                float[] values = new float[9];
                canvasMatrix.getValues(values);
                float scaleX = values[0];
                float skewY = values[3];
                // sqrt(scaleX² + skewY²) is the length of the matrix's x axis, which is the zoom.
                // At zoom 2 the 2dp base width becomes half as many bitmap units and still shows
                // as 2dp on screen.
                circlePaint.setStrokeWidth(baseStrokeWidth / (float) Math.sqrt(skewY * skewY + scaleX * scaleX));
                eraserCanvas.drawCircle(touchPoint[0], touchPoint[1], eraserSize / 2, circlePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event, so a pinch is tracked even when the branches below
        // return early.
        scaleDetector.onTouchEvent(event);

        // With two pointers, the midpoint is recorded for the pinch and no stroke is drawn.
        if (event.getPointerCount() == 2) {
            multiTouch = true;
            midX = (event.getX(1) + event.getX(0)) / 2;
            midY = (event.getY(1) + event.getY(0)) / 2;
            return true;
        }

        // In zoom mode, single-finger events only pan the view through the gesture detector.
        if (zoomMode) {
            gestureDetector.onTouchEvent(event);
            return true;
        }

        touchPoint = new float[]{event.getX(), event.getY()};
        // Converts screen coordinates into bitmap coordinates so the path lines up with the
        // sticker's pixels.
        inverseMatrix.mapPoints(touchPoint);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                strokeCommitted = false;
                multiTouch = false;
                if (callbackListener != null) {
                    StickerActivity.StickerEditState mainInfo = ((StickerListener) callbackListener).activity.editState;
                    // Snapshots pipMatrix into the edit state at stroke start, and ACTION_UP
                    // animates back toward these values.
                    mainInfo.pipMatrix.set(pipMatrix);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                drawing = true;
                // The path starts at the first MOVE, not at DOWN. A tap with no move leaves the
                // path empty, and UP then commits no history entry.
                if (strokePath.isEmpty()) {
                    strokePath.moveTo(touchPoint[0], touchPoint[1]);
                }
                strokePath.lineTo(touchPoint[0], touchPoint[1]);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                strokeCommitted = !strokePath.isEmpty();
                drawing = false;
                multiTouch = false;
                invalidate();
                if (callbackListener != null) {
                    StickerListener listener = (StickerListener) callbackListener;
                    StickerActivity.StickerEditState editState = listener.activity.editState;
                    // Maps the sticker's original rect through the current sticker matrix to test
                    // whether it still covers the target rect.
                    editState.activity.stickerMatrix.mapRect(editState.mappedRect, editState.originRect);

                    // Animate the sticker back to the saved matrix when it leaves its bounds
                    if (!editState.mappedRect.contains(editState.targetRect)) {
                        long duration = 200;
                        // The three animators run together for 200 ms. Each goes from a value
                        // extracted from stickerMatrix to the matching value from the snapshot in
                        // editState.pipMatrix. The first animator's start value is also stored in
                        // editState.startX.
                        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(editState.startX = BoundsUtil.extractX(editState.activity.stickerMatrix), BoundsUtil.extractX(editState.pipMatrix));
                        scaleAnimator.setDuration(duration);
                        scaleAnimator.addUpdateListener(new StickerBoundsXUpdater(editState));
                        scaleAnimator.addListener(new StickerBoundsXEnd(editState));
                        scaleAnimator.start();

                        ValueAnimator yAnimator = ValueAnimator.ofFloat(BoundsUtil.extractY(editState.activity.stickerMatrix), BoundsUtil.extractY(editState.pipMatrix));
                        yAnimator.setDuration(duration);
                        yAnimator.addUpdateListener(new StickerBoundsYUpdater(editState));
                        yAnimator.addListener(new StickerBoundsYEnd(editState));
                        yAnimator.start();

                        ValueAnimator rotateAnimator = ValueAnimator.ofFloat(BoundsUtil.extractZ(editState.activity.stickerMatrix), BoundsUtil.extractZ(editState.pipMatrix));
                        rotateAnimator.setDuration(duration);
                        rotateAnimator.addUpdateListener(new StickerBoundsZUpdater(editState));
                        rotateAnimator.addListener(new StickerBoundsZEnd(editState));
                        rotateAnimator.start();

                    }
                }
                break;
        }
        return true;
    }


    /**
     * Rebuilds the paints because both the stroke width and the blur radius derive from the size.
     */
    public void setSizeEraser(int sizeEraser) {
        eraserSize = sizeEraser;
        initPaints();
    }

    public void setHardnessEraser(int hardness) {
        this.hardness = hardness;
        initPaints();
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Scroll distances run opposite to the finger motion, hence the negation. pipMatrix
            // moves the same way so both stay aligned, and the edit state view is redrawn as well.
            canvasMatrix.postTranslate(-distanceX, -distanceY);
            if (pipMatrix != null) pipMatrix.postTranslate(-distanceX, -distanceY);
            invalidate();
            if (callbackListener != null) {
                View mainInfo = ((StickerListener) callbackListener).activity.editState;

                if (mainInfo != null) {
                    mainInfo.invalidate();
                }
            }

            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scaleFactor = detector.getScaleFactor();
            // Scales around the last recorded two-finger midpoint. Each factor is relative to the
            // previous scale event, so successive calls compound.
            canvasMatrix.postScale(scaleFactor, scaleFactor, midX, midY);
            if (pipMatrix != null) pipMatrix.postScale(scaleFactor, scaleFactor, midX, midY);
            invalidate();
            if (callbackListener != null) {
                View mainInfo = ((StickerListener) callbackListener).activity.editState;
                if (mainInfo != null) mainInfo.invalidate();
            }
            return true;
        }
    }

    public void setCallbackListener(EraserCallback callbackListener) {
        this.callbackListener = callbackListener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public interface EraserCallback {
    }

    public void setZoomMode(boolean zoomMode) {
        this.zoomMode = zoomMode;
    }

    /**
     * Stores a reference, so later pans and pinches change the caller's Matrix in place.
     */
    public void setPipMatrix(Matrix pipMatrix) {
        this.pipMatrix = pipMatrix;
        Matrix invertMatrix = new Matrix();
        invertMatrix.set(pipMatrix);
    }

    public void setBitmapAlpha(int bitmapAlpha) {
        this.bitmapAlpha = bitmapAlpha;
        initPaints();
    }

    public int getBitmapAlpha() {
        return bitmapAlpha;
    }

    public int getSizeEraser() {
        return (int) eraserSize;
    }

    public int getHardness() {
        return (int) hardness;
    }

    /**
     * Returns the latest history entry itself, not a copy.
     */
    public Bitmap getSourceBitmap() {
        return undoStack.get(undoStack.size() - 1);
    }

    /**
     * Steps back one history entry; it stays in redoStack.
     */
    public void undo() {
        // Only undoStack shrinks, and the step keeps its index in redoStack. Committing a new
        // stroke discards it.
        if (undoStack.size() > 1) {
            undoStack.remove(undoStack.size() - 1);
            updateUndoButton();
            updateRedoButton();
            invalidate();
        }
    }

    public void redo() {
        // Re-adds the step just past the current position. With 2 undo entries and 4 redo entries,
        // it appends redoStack.get(2).
        if (undoStack.size() < redoStack.size()) {
            undoStack.add(redoStack.get(undoStack.size()));
            updateUndoButton();
            updateRedoButton();
            invalidate();
        }
    }

    public interface UndoRedoListener {

    }
}
