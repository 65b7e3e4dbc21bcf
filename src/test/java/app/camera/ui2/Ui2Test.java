/*
 * Robolectric tests for small camera UI pieces: a one-item album, rotated-rect bounds, a bitmap
 * layer drawing into tiles, mask-painter padding and fade timing, and a loading dialog's delayed
 * dismissal. Drawing is checked through one shared RecordingTarget, which keeps the bitmaps,
 * target rects and alphas it receives in call order, so list indexes count earlier draw calls.
 * Animation time is driven by writing AnimationTime.now directly, and dialog timing by idling the
 * main looper for set durations.
 */
package app.camera.ui2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.*;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.time.Duration;

import anim.AnimationTime;
import app.editor.filter.DataManager;
import app.editor.filter.MediaItem;
import drawing.RecordingTarget;

@RunWith(RobolectricTestRunner.class)
public class Ui2Test {
    /**
     * The activity goes through setup so the dialog and painter get a live context.
     */
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    RecordingTarget target = new RecordingTarget();

    @Test
    public void singleItemAlbumHoldsOneItem() {
        MediaItem item = new MediaItem(DataManager.fromString("/one/0"), 5);
        SingleItemAlbum album = new SingleItemAlbum(DataManager.fromString("/one"), item);
        assertEquals(1, album.getItemCount());
        // A range far longer than the album is cut to the single item.
        assertEquals(java.util.List.of(item), album.getRange(0, 10));
        // A range starting at index 1 lies past the only item and comes back empty.
        assertTrue(album.getRange(1, 1).isEmpty());
    }

    @Test
    public void rotatedRectFitsItsCornersInsideTheBounds() {
        RectF bounds = new RectF(0, 0, 100, 50);
        // A rect whose rotated corners already fit inside the 100x50 bounds comes back unchanged.
        assertEquals(new RectF(40, 20, 60, 30), new RotatedRect(90, bounds, new RectF(40, 20, 60, 30)).getRotatedBounds());
        RectF r = new RotatedRect(90, bounds, bounds).getRotatedBounds();
        // The full 100x50 bounds turned by 90 degrees must fit a 50-wide square centred on x = 50,
        // giving 25,0 to 75,50.
        assertArrayEquals(new float[]{25, 0, 75, 50}, new float[]{r.left, r.top, r.right, r.bottom}, 0.01f);
    }

    @Test
    public void bitmapLayerDrawsItsBitmapIntoTiles() {
        Bitmap bitmap = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        // The tile is placed at 2,3 with size 16x8, so the expected target is left 2, top 3, right
        // 2+16 = 18, bottom 3+8 = 11.
        new BitmapLayer(bitmap).drawTile(target, 2, 3, 16, 8);
        assertSame(bitmap, target.bitmaps.get(0).bitmap);
        assertEquals(new RectF(2, 3, 18, 11), target.targets.get(0));
    }

    @Test
    public void maskPainterPadsPanelsAndFadesItsRenderer() {
        // The anonymous subclass stubs the slot callbacks so only padding and fade code runs.
        MaskPainter painter = new MaskPainter(activity) {
            public void setVisibleRange(int start, int end) {}
            public void refreshState() {}
            public int drawSlot(drawing.GraphicsTarget t, int slot, int pass, int w, int h) {
                return 0;
            }
            public void onResize(int w, int h) {}
        };
        // The padding 4,2,4,2 grows the 100x50 panel at 10,10 to left 10-4 = 6, top 10-2 = 8,
        // right 10+100+4 = 114 and bottom 10+50+2 = 62.
        MaskPainter.drawWithPadding(target, new Rect(4, 2, 4, 2), painter.maskPrimary, 10, 10, 100, 50);
        assertEquals(new RectF(6, 8, 114, 62), target.targets.get(0));
        AnimationTime.now = 1000;
        painter.drawRenderer(target, 30, 20);
        AnimationTime.now = 1090;
        painter.drawRenderer(target, 30, 20);
        // The alpha recorded by the draw 90 ms after the first one is 0.5, halfway through the
        // fade.
        assertEquals(0.5f, target.alphas.get(2), 0.01f);
        assertFalse(painter.releaseIfDone());
        AnimationTime.now = 1180;
        // releaseIfDone stays false at 90 ms and turns true once 180 ms have passed since the
        // first draw.
        assertTrue(painter.releaseIfDone());
    }

    @Test
    public void loadingDialogShowsThenDismissesLater() {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        dialog.dismissDelayed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // 400 ms after dismissDelayed the dialog still shows, and it has closed by 500 ms, which
        // bounds the delay between the two.
        assertTrue(dialog.dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(dialog.dialog.isShowing());
    }
}
