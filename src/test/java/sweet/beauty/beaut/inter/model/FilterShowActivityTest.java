/*
 * Opens FilterShowActivity on a generated two-colour PNG, drives its tool buttons, seek bars and
 * touch views, and checks the pixels of the bitmap it shows or saves. open builds the activity
 * from an intent carrying the image URI, then calls settle. settle must follow every input,
 * because renders run on the activity's host thread and their results come back through the main
 * looper. shown reads the current ImageView bitmap, and assertRgb allows for small rounding. The
 * save and share tests hand the started ProcessingService intent to runService, which builds and
 * drains the service the same way.
 */
package sweet.beauty.beaut.inter.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;

import sweet.beauty.camera.R;

/**
 * Native graphics mode computes real pixel values for Bitmap and Canvas, which every pixel
 * assertion here depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterShowActivityTest {

    // A 40x30 PNG: left half rgb(100,150,200), right half rgb(200,100,50).
    static Uri makeImage() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 40; x++) {
                // x 0..19 gets the first colour and x 20..39 the second, so the tests read (5, 5)
                // for the left half and (30, 5) for the right half.
                bitmap.setPixel(x, y, x < 20 ? Color.rgb(100, 150, 200) : Color.rgb(200, 100, 50));
            }
        }
        // Each call writes to the same cache file and overwrites whatever the previous call left
        // there.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the exact colours survive the
            // round trip.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static FilterShowActivity open(String action) throws Exception {
        // The action string picks the editor variant; the tests show that action_simple_edit hides
        // Share and finishes after a save.
        Intent intent = new Intent(action).setClass(RuntimeEnvironment.getApplication(), FilterShowActivity.class);
        intent.setData(makeImage());
        // setup() runs create, start, postCreate, resume and makes the activity visible, so its
        // views are laid out before settle runs.
        FilterShowActivity activity = Robolectric.buildActivity(FilterShowActivity.class, intent).setup().get();
        settle(activity);
        return activity;
    }

    // Renders run on the host's HandlerThread; results come back on the main looper.
    static void settle(FilterShowActivity activity) {
        // Three rounds are needed so that a result posted to the main looper, which itself queues
        // more work on the host thread, is drained too; idle() runs only tasks that are already
        // due, so delayed posts stay queued.
        for (int i = 0; i < 3; i++) {
            shadowOf(activity.host.thread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Bitmap shown(FilterShowActivity activity) {
        return ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
    }

    static void assertRgb(int r, int g, int b, int pixel) {
        String msg = Integer.toHexString(pixel);
        // Each channel may differ by up to 3 from the expected value, and the pixel in hex becomes
        // the failure message.
        assertTrue(msg, Math.abs(Color.red(pixel) - r) <= 3 && Math.abs(Color.green(pixel) - g) <= 3 && Math.abs(Color.blue(pixel) - b) <= 3);
    }

    static void touch(View view, float x, float y) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events are at the same point with down time and event time 0, making a tap;
            // they go straight to the view rather than through the window.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    static void slide(FilterShowActivity activity, int button, int progress) {
        // The tool button is clicked first so that the one shared seek bar is bound to that filter
        // before its progress changes.
        activity.findViewById(button).performClick();
        ((SeekBar) activity.findViewById(R.id.filtershow_seekbar)).setProgress(progress);
        settle(activity);
    }

    @Test
    public void opensTheImageAndContrastRendersThePreviewThenTheQueuedRender() throws Exception {
        FilterShowActivity activity = open("action_nextgen_edit");
        // The exact source colours, checked before any edit, confirm the PNG decoded unchanged.
        assertEquals(Color.rgb(100, 150, 200), shown(activity).getPixel(5, 5));
        assertEquals(Color.rgb(200, 100, 50), shown(activity).getPixel(30, 5));
        slide(activity, R.id.filtershow_contrast, 200);
        Bitmap preview = shown(activity);
        // Moving the seek bar renders an immediate preview; contrast at progress 200 turns (100,
        // 150, 200) into (73, 173, 255).
        assertEquals(Color.rgb(73, 173, 255), preview.getPixel(5, 5));
        // The throttled render request runs 300 ms later and shows its own bitmap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        settle(activity);
        // assertNotSame shows that the delayed render installed a new bitmap instead of drawing
        // into the preview's bitmap, and the pixel shows that both paths agree.
        assertNotSame(preview, shown(activity));
        assertEquals(Color.rgb(73, 173, 255), shown(activity).getPixel(5, 5));
    }

    @Test
    public void saturationAndCurvesChangeThePixels() throws Exception {
        FilterShowActivity activity = open("action_nextgen_edit");
        slide(activity, R.id.filtershow_saturation, 0);
        // Progress 0 removes colour: 0.299*100 + 0.587*150 + 0.114*200 ≈ 141, which falls within
        // the ±3 of assertRgb.
        assertRgb(140, 140, 140, shown(activity).getPixel(5, 5));
        slide(activity, R.id.filtershow_saturation, 100);
        // Progress 100 is neutral, so the original pixel returns exactly.
        assertEquals(Color.rgb(100, 150, 200), shown(activity).getPixel(5, 5));
        // Dragging the curve's top-right point down to the middle halves every channel.
        activity.findViewById(R.id.filtershow_curves).performClick();
        settle(activity);
        // After the curves button is clicked, the curve editor is the first child of the controls
        // container.
        View curves = activity.controls.getChildAt(0);
        // x = width hits the right end of the curve and y = height/2 sets its output to one half,
        // so 100, 150 and 200 become 50, 75 and 100.
        touch(curves, curves.getWidth(), curves.getHeight() / 2f);
        settle(activity);
        assertEquals(Color.rgb(50, 75, 100), shown(activity).getPixel(5, 5));
    }

    @Test
    public void borderPanelSetsSizeCornerAndColourOfTheFrame() throws Exception {
        FilterShowActivity activity = open("action_nextgen_edit");
        activity.findViewById(R.id.filtershow_border).performClick();
        ((SeekBar) activity.findViewById(R.id.colorBorderSizeSeekBar)).setProgress(2);
        // This swatch selects red, as the assertions below show.
        activity.findViewById(R.id.draw_color_button03).performClick();
        settle(activity);
        // A 2-unit red frame, drawn at twice the scale: 4 px wide.
        assertEquals(Color.RED, shown(activity).getPixel(1, 15));
        // x = 6 lies just inside the 4 px frame, so it keeps the image colour.
        assertEquals(Color.rgb(100, 150, 200), shown(activity).getPixel(6, 15));
        // With no corner size, the frame covers the corner pixel too.
        assertEquals(Color.RED, shown(activity).getPixel(0, 0));
        ((SeekBar) activity.findViewById(R.id.colorBorderCornerSizeSeekBar)).setProgress(10);
        settle(activity);
        // Corner size 10 rounds the corners and leaves the image pixel at (0, 0) uncovered.
        assertEquals(Color.rgb(100, 150, 200), shown(activity).getPixel(0, 0));
        // The HSV picker's hue bar turns the selected colour green.
        activity.findViewById(R.id.draw_color_popupbutton).performClick();
        View hue = activity.findViewById(R.id.ColorHueView);
        // One third of the way along the hue bar is 120 degrees, which is pure green; Math.max
        // keeps x positive if the bar has zero width.
        touch(hue, Math.max(1, hue.getWidth()) / 3f, 1);
        settle(activity);
        assertEquals(Color.GREEN, shown(activity).getPixel(1, 15));
    }

    // Starts the service the editor asked for, as the host would, and lets it save.
    static ProcessingService runService(FilterShowActivity activity) {
        // getNextStartedService consumes the recorded intent, so each call sees the one start
        // request that the click produced.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(ProcessingService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) delivers flags 0 and start id 1, as the first start of a service
        // would.
        ProcessingService service = Robolectric.buildService(ProcessingService.class, started).create().startCommand(0, 1).get();
        // This is the same three-round drain as settle, applied to the service's own host thread.
        for (int i = 0; i < 3; i++) {
            shadowOf(service.host.thread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return service;
    }

    @Test
    public void saveRendersTheFullImageIntoTheAppFolderAndFinishes() throws Exception {
        FilterShowActivity activity = open("action_simple_edit");
        // In the simple-edit variant the share button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.filtershow_share).getVisibility());
        slide(activity, R.id.filtershow_contrast, 200);
        activity.findViewById(R.id.filtershow_save).performClick();
        runService(activity);
        // The folder must hold exactly one image: the one this save wrote.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "LiveFaceSticker").listFiles();
        assertEquals(1, saved.length);
        Bitmap bitmap = BitmapFactory.decodeFile(saved[0].getPath());
        // Width 40 shows that the full-size image was rendered, not the on-screen preview.
        assertEquals(40, bitmap.getWidth());
        assertRgb(73, 173, 255, bitmap.getPixel(5, 5));
        // In this variant, saving ends the editor.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareAfterSaveSendsTheImageThroughTheFileProvider() throws Exception {
        FilterShowActivity activity = open("action_nextgen_edit");
        slide(activity, R.id.filtershow_saturation, 0);
        // Share goes through the same service save before it offers the image.
        activity.findViewById(R.id.filtershow_share).performClick();
        runService(activity);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("sweet.beauty.camera.fileprovider", stream.getAuthority());
        // Reading through the content resolver proves that the provider URI resolves to the saved
        // grey image.
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertRgb(140, 140, 140, BitmapFactory.decodeStream(in).getPixel(5, 5));
        }
        // Unlike saving in simple-edit mode, sharing keeps the editor open.
        assertFalse(activity.isFinishing());
    }
}
