/*
 * Base for editor listeners that draw mask overlays and undo panels onto a graphics target. Three
 * mask images and two undo panels are built from drawables at construction. The drawing methods
 * stretch an item over the given size, enlarged by the item's own padding. A renderer over the
 * first undo panel is created lazily by drawRenderer and dropped by releaseIfDone once it is idle.
 */
package app.camera.ui2;

import android.content.Context;
import android.graphics.Rect;

import app.editor.filter.ItemPainter;
import app.editor.filter.UndoPanel;
import app.photo.OverlayImage;
import effects.UndoRenderer;
import drawing.GraphicsTarget;

import sweet.beauty.beaut.inter.model.EditorModel;
import sweet.beauty.camera.R;

public abstract class MaskPainter implements EditorModel.Listener {

    public UndoRenderer renderer;

    public final OverlayImage maskPrimary;
    public final OverlayImage maskSecondary;
    public final OverlayImage maskTertiary;

    public final UndoPanel undoPanelFirst;
    public final UndoPanel undoPanelSecond;

    public MaskPainter(Context context) {
        maskPrimary = new OverlayImage(context, R.drawable.gs_ic_mask_default);
        maskSecondary = new OverlayImage(context, R.drawable.gs_ic_mask_default);
        maskTertiary = new OverlayImage(context, R.drawable.gs_ic_mask_default);

        undoPanelFirst = new UndoPanel(context, R.drawable.gs_panel_undo_holo);
        undoPanelSecond = new UndoPanel(context, R.drawable.gs_panel_undo_holo);
    }

    /**
     * Grows the draw rectangle by the padding on each side. Example: padding left 4, top 2, right
     * 6, bottom 8 with x 0, y 0, w 100, h 50 draws at (-4, -2) with size 110 by 60.
     */
    public static void drawWithPadding(GraphicsTarget target,
                                       Rect padding, ItemPainter item, int x, int y, int w, int h) {
        int paddingLeft = padding.left;
        int paddingTop = padding.top;
        int contentWidth = paddingLeft + w + padding.right;
        int contentHeight = paddingTop + h + padding.bottom;
        item.drawItem(target, x - paddingLeft, y - paddingTop, contentWidth, contentHeight);
    }

    public void drawRotatedFitted(GraphicsTarget target, ItemPainter item,
                                  int centerX, int centerY, int angle) {
        target.setMode(2);
        // The smaller argument is used as the side of a square, and rotation pivots on its center
        // using integer halves, so a side of 201 pivots at 100.
        int minSize = Math.min(centerX, centerY);
        if (angle != 0) {
            target.translate(minSize / 2, minSize / 2);
            target.rotate(angle, 0, 0, 1);
            target.translate(-minSize / 2, -minSize / 2);
        }
        // A uniform scale fits the item inside that square: with side 200 and an item of 400 by
        // 100, the scale is min(0.5, 2.0) = 0.5.
        float scale = Math.min(
                (float) minSize / item.getWidth(), (float) minSize / item.getHeight());
        target.scale(scale, scale, 1);
        item.drawAt(target, 0, 0);
        target.restore();
    }

    public void drawUndoPanel(GraphicsTarget target, int width, int height) {
        drawWithPadding(target, undoPanelFirst.getBounds(), undoPanelFirst, 0, 0, width, height);
    }

    public void drawRenderer(GraphicsTarget target, int width, int height) {
        if (renderer == null) {
            renderer = new UndoRenderer(undoPanelFirst);
        }
        drawWithPadding(target, undoPanelFirst.getBounds(), renderer, 0, 0, width, height);
    }

    public void drawSecondUndoPanel(GraphicsTarget target, int width, int height) {
        drawWithPadding(target, undoPanelSecond.getBounds(), undoPanelSecond, 0, 0, width, height);
    }

    public boolean releaseIfDone() {
        if (renderer != null) {
            // A busy renderer is kept and false is returned; otherwise it is cleared, so the next
            // drawRenderer call builds a fresh one.
            if (renderer.isBusy()) {
                return false;
            }
            renderer = null;
        }
        return true;
    }
}
