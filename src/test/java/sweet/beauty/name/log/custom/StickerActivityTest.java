/*
 * Tests the sticker editor: open writes a red/blue photo, starts StickerActivity with its URI and
 * orientation, and switches the eraser to erase mode with hardness 100 and size 20. Strokes are
 * named in sticker-bitmap pixels, mapped through stickerMatrix to view coordinates, and sent as
 * touch sequences. draw idles the main looper and renders the eraser view; that frame is what
 * commits a stroke. The assertions read the alpha of the eraser's source bitmap, the undo stack,
 * the button states, preferences and the intents the activity starts. Decoration is a stub
 * DecorateView for checking how the text layer routes touches.
 */
package sweet.beauty.name.log.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.camera.ui3.DecorateTouchUpListener;
import app.sticker.eraser.DecorateView;
import app.sticker.eraser.EraserView;
import app.sticker.ui.StickerFrameFragment;
import sweet.beauty.beaut.inter.TextStickerFrameLayout;
import sweet.beauty.camera.R;
import sweet.beauty.ui.stream.source.SaveActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerActivityTest {

    /** A 200x100 photo, red on the left half and blue on the right, as CameraActivity sends it. */
    private StickerActivity open(int orientation) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // Blue fill with red over x 0..99, so every row is red for x < 100 and blue for x >= 100.
        new Canvas(photo).drawRect(0, 0, 100, 100, red);
        File file = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(context, StickerActivity.class);
        // The path extra is a URI string rather than a file path, and orientation is given in
        // degrees.
        intent.putExtra("path", Uri.fromFile(file).toString());
        intent.putExtra("orientation", orientation);
        StickerActivity activity = Robolectric.buildActivity(StickerActivity.class, intent).setup().get();
        // Lets the photo load and layout finish before any view is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        // The mode is kept across editors; these strokes start erasing.
        activity.findViewById(R.id.btn_sticker_erase).performClick();
        ((SeekBar) activity.findViewById(R.id.sb_sticker_hardness)).setProgress(100);
        ((SeekBar) activity.findViewById(R.id.sb_sticker_size)).setProgress(20);
        // Renders once so the sticker is laid out and drawn before the test's first stroke.
        draw(activity.eraser);
        return activity;
    }

    private static Bitmap draw(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        // The view must already be laid out, because createBitmap rejects a zero width or height.
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        return screen;
    }

    private static float[] toView(StickerActivity activity, float x, float y) {
        float[] point = {x, y};
        // stickerMatrix maps sticker-bitmap pixels to eraser view coordinates, so tests can name
        // sticker pixels and hit them whatever the current fit or zoom.
        activity.stickerMatrix.mapPoints(point);
        return point;
    }

    /**
     * A one-finger stroke along sticker row y from x0 to x1, through the text layer over the
     * eraser, then the frame that commits it.
     */
    private static void stroke(StickerActivity activity, float x0, float x1, float y) {
        long t = SystemClock.uptimeMillis();
        float[] a = toView(activity, x0, y);
        float[] b = toView(activity, x1, y);
        draw(activity.eraser);
        // Events go to the container's parent, so they pass the text layer first, as a finger on
        // screen would.
        View eraser = (View) activity.container.getParent();
        eraser.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a[0], a[1], 0));
        // Five moves at 10 ms steps (i = 0..4) cover the segment in quarters; y stays at a[1]
        // because the row is horizontal.
        for (int i = 0; i <= 4; i++) {
            eraser.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    a[0] + (b[0] - a[0]) * i / 4, a[1], 0));
        }
        // The up event comes 60 ms after the down, at the end point.
        eraser.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, b[0], b[1], 0));
        // This frame commits the stroke into the source bitmap and the history.
        draw(activity.eraser);
    }

    private static int alphaAt(StickerActivity activity, int x, int y) {
        // Reads the source bitmap, so this is the sticker's own alpha, not the screen's.
        return Color.alpha(activity.eraser.getSourceBitmap().getPixel(x, y));
    }

    @Test
    public void opensThePickedPhotoRotatedByItsOrientation() throws Exception {
        StickerActivity activity = open(90);
        Bitmap sticker = activity.eraser.getSourceBitmap();
        // A 90 degree orientation turns the 200x100 photo into 100x200, with the red left half on
        // top.
        assertEquals(100, sticker.getWidth());
        assertEquals(200, sticker.getHeight());
        assertEquals(Color.RED, sticker.getPixel(50, 20));
        assertEquals(Color.BLUE, sticker.getPixel(50, 180));
        // Shown fitted in the middle of the editor.
        Bitmap screen = draw(activity.eraser);
        // 20 px above the view centre falls in the red upper half of the fitted sticker.
        assertEquals(Color.RED, screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2 - 20));
    }

    @Test
    public void anUnreadablePhotoClosesTheEditor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerActivity.class);
        // The file does not exist, so loading fails and the activity finishes instead of opening
        // an empty editor.
        intent.putExtra("path", "file:///nowhere/missing.png");
        StickerActivity activity = Robolectric.buildActivity(StickerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void strokesEraseThenRestoreAndTheHistoryStepsBackAndForth() throws Exception {
        StickerActivity activity = open(0);
        // The stroke on row 50 from x 20 to 180 erases across both halves; row 10 is 40 rows away,
        // outside the brush.
        stroke(activity, 20, 180, 50);
        assertEquals(0, alphaAt(activity, 100, 50));
        assertEquals(255, alphaAt(activity, 100, 10));
        // The stack holds two entries, the base and the stroke; once undo leaves only the base,
        // Undo is disabled.
        assertEquals(2, activity.eraser.undoStack.size());
        assertTrue(activity.buttonUndo.isEnabled());
        assertFalse(activity.buttonRedo.isEnabled());

        activity.buttonUndo.performClick();
        draw(activity.eraser);
        assertEquals(255, alphaAt(activity, 100, 50));
        assertFalse(activity.buttonUndo.isEnabled());
        assertTrue(activity.buttonRedo.isEnabled());
        activity.buttonRedo.performClick();
        // Redo puts the erase back.
        assertEquals(0, alphaAt(activity, 100, 50));

        // Restore brings back the photo's own pixels under the stroke only.
        activity.findViewById(R.id.btn_sticker_restore).performClick();
        // In restore mode the stroke from 20 to 80 stays inside the red half, so x 150 keeps the
        // earlier erase.
        stroke(activity, 20, 80, 50);
        assertEquals(Color.RED, activity.eraser.getSourceBitmap().getPixel(50, 50));
        assertEquals(0, alphaAt(activity, 150, 50));
        // Restore strokes are history entries too, giving the base plus two.
        assertEquals(3, activity.eraser.undoStack.size());
    }

    @Test
    public void aStrokeAfterAnUndoDropsTheStaleRedoSteps() throws Exception {
        StickerActivity activity = open(0);
        stroke(activity, 20, 180, 30);
        stroke(activity, 20, 180, 70);
        activity.buttonUndo.performClick();
        stroke(activity, 20, 180, 50);
        // The new stroke dropped the redo step of the undone row-70 stroke.
        assertFalse(activity.buttonRedo.isEnabled());
        // With nothing to redo, this click changes nothing: row 50 stays erased and row 70 stays
        // intact.
        activity.buttonRedo.performClick();
        assertEquals(0, alphaAt(activity, 100, 50));
        assertEquals(255, alphaAt(activity, 100, 70));
        activity.buttonUndo.performClick();
        // Two undos remove the row-50 and row-30 strokes and reach the base.
        activity.buttonUndo.performClick();
        assertEquals(255, alphaAt(activity, 100, 30));
    }

    @Test
    public void historyKeepsTheBaseAndTheLatestFourteenStrokes() throws Exception {
        StickerActivity activity = open(0);
        for (int i = 0; i < 16; i++) {
            // One short stroke on each of rows 5, 11, ..., 95.
            stroke(activity, 10, 20, 5 + 6 * i);
        }
        // 16 strokes give 15 entries: the base plus the latest 14, so the two oldest strokes drop
        // out of history.
        assertEquals(15, activity.eraser.undoStack.size());
        for (int i = 0; i < 14; i++) {
            activity.buttonUndo.performClick();
        }
        // Fourteen undos reach the base; row 5, from the first dropped stroke, reads opaque, so
        // the kept base is the unedited photo.
        assertFalse(activity.buttonUndo.isEnabled());
        // Back at the untouched photo.
        assertEquals(255, alphaAt(activity, 15, 5));
    }

    @Test
    public void zoomModePansWithoutErasingAndAPinchSpringsBackOnRelease() throws Exception {
        StickerActivity activity = open(0);
        EraserView eraser = activity.eraser;
        float[] before = toView(activity, 0, 0);
        // In zoom mode a one-finger drag moves the view instead of painting.
        activity.findViewById(R.id.btn_sticker_zoom).performClick();
        long t = SystemClock.uptimeMillis();
        eraser.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        for (int i = 1; i <= 5; i++) {
            // A 50 px drag to the right in 10 px steps.
            eraser.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100 + 10 * i, 200, 0));
        }
        eraser.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 150, 200, 0));
        draw(eraser);
        // The sticker origin moved right by more than 20 view pixels.
        assertTrue(toView(activity, 0, 0)[0] > before[0] + 20);
        // Only the base entry remains, because the drag recorded no stroke.
        assertEquals(1, eraser.undoStack.size());

        // Out of zoom mode, a two-finger spread at the top corner pushes the sticker off the middle;
        // on release it returns to where the gesture started.
        activity.findViewById(R.id.btn_sticker_erase).performClick();
        float[] start = toView(activity, 0, 0);
        t = SystemClock.uptimeMillis();
        // The first finger goes down alone at x -100, then the second joins as pointer index 1 at
        // x 100.
        pinch(eraser, t, MotionEvent.ACTION_DOWN, 1, 0);
        pinch(eraser, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 0);
        for (int i = 1; i <= 6; i++) {
            // The spread grows by 50 per move up to 300, so the fingers end 800 px apart.
            pinch(eraser, t + 20 * i, MotionEvent.ACTION_MOVE, 2, 50 * i);
        }
        pinch(eraser, t + 140, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 300);
        pinch(eraser, t + 160, MotionEvent.ACTION_UP, 1, 300);
        float[] moved = toView(activity, 0, 0);
        // While the fingers are down, the pinch has moved the origin more than 50 px.
        assertTrue(moved[0] > start[0] + 50);
        // Advancing the clock 500 ms runs the spring-back to its end.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        float[] back = toView(activity, 0, 0);
        // 1 px tolerance for float rounding in the animated matrix.
        assertEquals(start[0], back[0], 1f);
        assertEquals(start[1], back[1], 1f);
    }

    /** Two fingers on the top edge around the top-left corner, 200 + 2 * spread apart. */
    private static void pinch(View view, long time, int action, int count, float spread) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? -100 - spread : 100 + spread;
            coords[i].y = 0;
        }
        // The trailing arguments are meta state 0, button state 0, x and y precision 1, device id
        // 0, edge flags 0, source 0 and flags 0.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void sizeAndHardnessAreSavedAndReadBack() throws Exception {
        StickerActivity activity = open(0);
        ((SeekBar) activity.findViewById(R.id.sb_sticker_size)).setProgress(33);
        ((SeekBar) activity.findViewById(R.id.sb_sticker_hardness)).setProgress(44);
        // Moving a seek bar updates the eraser and writes the value to the setting preferences
        // right away.
        assertEquals(33, activity.eraser.getSizeEraser());
        assertEquals(44, activity.eraser.getHardness());
        assertEquals(33, activity.getSharedPreferences("setting", 0).getInt("size", -1));
        assertEquals(44, activity.getSharedPreferences("setting", 0).getInt("hardness", -1));

        // commit() writes synchronously, so the Reset below reads 77 and 12.
        activity.getSharedPreferences("setting", 0).edit().putInt("size", 77).putInt("hardness", 12).commit();
        activity.findViewById(R.id.btn_sticker_reset).performClick();
        assertEquals(77, activity.eraser.getSizeEraser());
        assertEquals(12, activity.eraser.getHardness());
        // Reset also moves the size bar to the stored value.
        assertEquals(77, activity.sizeBar.getProgress());
    }

    @Test
    public void buttonsCommitResetEditShowColoursAndGoBack() throws Exception {
        StickerActivity activity = open(0);
        stroke(activity, 20, 180, 50);
        activity.findViewById(R.id.btn_sticker_color).performClick();
        // The colour button reveals the colour options row.
        assertEquals(View.VISIBLE, activity.llOptionColor.getVisibility());
        ((SeekBar) activity.findViewById(R.id.sb_sticker_alpha)).setProgress(128);

        activity.findViewById(R.id.btn_sticker_confirm).performClick();
        // Confirm stores the alpha bar value and hides the tools panel.
        assertEquals(128, activity.bitmapAlpha);
        assertEquals(View.GONE, activity.toolsPanel.getVisibility());
        activity.findViewById(R.id.btn_sticker_edit).performClick();
        assertEquals(View.VISIBLE, activity.toolsPanel.getVisibility());

        // Reset starts again from the committed sticker with a fresh history.
        stroke(activity, 20, 180, 20);
        activity.findViewById(R.id.btn_sticker_reset).performClick();
        assertEquals(1, activity.eraser.undoStack.size());
        // Row 50 was erased before Confirm, so it survives; row 20 was erased afterwards, so it is
        // gone.
        assertEquals(0, alphaAt(activity, 100, 50));
        assertEquals(255, alphaAt(activity, 100, 20));

        stroke(activity, 20, 180, 80);
        // Done commits like Confirm, so the row-80 erase survives the next Reset.
        activity.findViewById(R.id.btn_sticker_done).performClick();
        activity.findViewById(R.id.btn_sticker_reset).performClick();
        assertEquals(0, alphaAt(activity, 100, 80));

        activity.findViewById(R.id.btn_sticker_back).performClick();
        // Back finishes the editor.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPageWithoutArgumentsShowsAnEmptyGrid() throws Exception {
        StickerActivity activity = open(0);
        StickerFrameFragment page = new StickerFrameFragment();
        // commitNow attaches the page synchronously, so its adapter exists when the check runs.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals(0, page.adapter.getItemCount());
    }

    @Test
    public void aTappedStickerFromThePagesBecomesTheStickerToEdit() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap saved = Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888);
        saved.eraseColor(Color.GREEN);
        // The green image is written to the external files Pictures folder before the editor
        // opens; the first page then lists it as the only saved sticker.
        try (FileOutputStream out = new FileOutputStream(new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "a.png"))) {
            saved.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StickerActivity activity = open(0);
        ViewPager pager = activity.findViewById(R.id.vp_sticker_pages);
        // There are two pages: saved stickers and built-in masks.
        assertEquals(2, pager.getAdapter().getCount());
        RecyclerView grid = pager.getChildAt(0).findViewById(R.id.rcv_fragment_sticker_frame_pager);
        assertEquals(1, grid.getAdapter().getItemCount());
        // Tapping the only cell loads that file as the eraser's source, so the width becomes 30
        // and the centre (15, 30) is green.
        grid.getChildAt(0).performClick();
        assertEquals(30, activity.eraser.getSourceBitmap().getWidth());
        assertEquals(Color.GREEN, activity.eraser.getSourceBitmap().getPixel(15, 30));

        // The second page holds the built-in masks.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView masks = pager.getChildAt(1).findViewById(R.id.rcv_fragment_sticker_frame_pager);
        assertTrue(masks.getAdapter().getItemCount() > 20);
        Bitmap before = activity.eraser.getSourceBitmap();
        masks.getChildAt(0).performClick();
        // Picking the first mask replaces the source bitmap.
        assertNotEquals(before, activity.eraser.getSourceBitmap());
    }

    /**
     * A stub decoration with a fixed hit distance; it records every masked action it receives and
     * keeps the selected flag that the layer sets.
     */
    static class Decoration extends DecorateView {
        final float distance;
        final List<Integer> actions = new ArrayList<>();
        boolean selected = true;

        Decoration(Context context, float distance) {
            super(context);
            this.distance = distance;
        }

        @Override
        public float getHitDistance(float x, float y) {
            return distance;
        }

        @Override
        public void setDecorateViewSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            actions.add(event.getActionMasked());
            // Returning true consumes the gesture, so the later events keep coming.
            return true;
        }
    }

    @Test
    public void aTouchGoesToTheDecorationWithTheLargestHitDistance() throws Exception {
        StickerActivity activity = open(0);
        TextStickerFrameLayout layer = activity.findViewById(R.id.tsf_sticker_text);
        Decoration near = new Decoration(activity, 3);
        Decoration far = new Decoration(activity, 8);
        layer.addView(near);
        layer.addView(far);
        // Adding a decoration to the layer gives it a DecorateTouchUpListener.
        assertTrue(far.touchUpListener instanceof DecorateTouchUpListener);
        long t = SystemClock.uptimeMillis();
        // The touch position is the same for both decorations, so only their hit distances decide
        // who gets the gesture.
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 50, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 50, 0));
        // The whole gesture goes to the larger distance, 8; the decoration with 3 gets nothing and
        // is deselected.
        assertEquals(List.of(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP), far.actions);
        assertTrue(near.actions.isEmpty());
        assertFalse(near.selected);
        // After the up, the layer holds no selected decoration.
        assertSame(null, layer.selectedDecorView);
    }

    @Test
    public void applySavesTheFinishedStickerAndShowsItOnTheSaveScreen() throws Exception {
        StickerActivity activity = open(0);
        stroke(activity, 20, 180, 50);
        ((SeekBar) activity.findViewById(R.id.sb_sticker_alpha)).setProgress(128);
        activity.findViewById(R.id.btn_sticker_confirm).performClick();
        // Apply saves the sticker and starts SaveActivity with the file's URI string in param_uri.
        activity.findViewById(R.id.btn_sticker_apply).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), started.getComponent().getClassName());
        Uri uri = Uri.parse(started.getStringExtra("param_uri"));
        Bitmap file = android.graphics.BitmapFactory.decodeFile(uri.getPath());
        // The sticker is saved at the photo's full 200 px width, not at screen size.
        assertEquals(200, file.getWidth());
        assertEquals(0, Color.alpha(file.getPixel(100, 50)));
        // Untouched pixels carry the confirmed alpha of 128, give or take 1 for rounding.
        assertEquals(128, Color.alpha(file.getPixel(100, 10)), 1);
        // The colour is compared without alpha, since the half-transparent red pixel keeps its red
        // RGB.
        assertEquals(Color.RED & 0xFFFFFF, file.getPixel(50, 10) & 0xFFFFFF);
    }
}
