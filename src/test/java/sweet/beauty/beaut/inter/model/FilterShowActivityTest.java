package sweet.beauty.beaut.inter.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import sweet.beauty.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterShowActivityTest {

    // A 40x30 PNG: left half rgb(100,150,200), right half rgb(200,100,50).
    static Uri makeImage() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 40; x++) {
                bitmap.setPixel(x, y, x < 20 ? Color.rgb(100, 150, 200) : Color.rgb(200, 100, 50));
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static FilterShowActivity open(String action) throws Exception {
        Intent intent = new Intent(action).setClass(RuntimeEnvironment.getApplication(), FilterShowActivity.class);
        intent.setData(makeImage());
        FilterShowActivity activity = Robolectric.buildActivity(FilterShowActivity.class, intent).setup().get();
        settle(activity);
        return activity;
    }

    // Renders run on the host's HandlerThread; results come back on the main looper.
    static void settle(FilterShowActivity activity) {
        for (int i = 0; i < 3; i++) {
            shadowOf(activity.host.thread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Bitmap shown(FilterShowActivity activity) {
        return ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
    }

    @Test
    public void opensTheImageAndContrastRendersThePreview() throws Exception {
        FilterShowActivity activity = open("action_nextgen_edit");
        assertEquals(Color.rgb(100, 150, 200), shown(activity).getPixel(5, 5));
        activity.findViewById(R.id.filtershow_contrast).performClick();
        ((SeekBar) activity.findViewById(R.id.filtershow_seekbar)).setProgress(200);
        settle(activity);
        int p = shown(activity).getPixel(5, 5);
        assertEquals(Color.rgb(73, 173, 255), p);
    }
}
