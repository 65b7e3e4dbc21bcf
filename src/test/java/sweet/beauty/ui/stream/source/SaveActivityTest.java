/*
 * Builds SaveActivity from intent extras and checks what it shows and what its buttons start.
 * writeImage puts a solid-green 40x20 JPEG with a chosen EXIF orientation in the app cache.
 * installShareApp registers send targets with Robolectric's package manager. The tests cover image
 * rotation, the path text, the hidden ad area, the share buttons, home and back.
 */
package sweet.beauty.ui.stream.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import sweet.beauty.beaut.inter.model.StartHomeActivity;
import sweet.beauty.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveActivityTest {
    static void installShareApp(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // A null package still needs some package name in the resolve info, so "any.share" is
        // used.
        info.activityInfo.packageName = pkg == null ? "any.share" : pkg;
        info.activityInfo.name = "Share";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/*").setPackage(pkg), info);
    }

    /**
     * Always writes the same cache file name, so each call replaces the previous image.
     */
    static Uri writeImage(int orientation) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        // Returns a file uri, not a content uri, so SaveActivity is shown reading a file uri.
        return Uri.fromFile(file);
    }

    @Test
    public void showsTheImageFromParamUriTurnedByItsExifAndHidesTheBanner() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class)
                .putExtra("param_uri", writeImage(ExifInterface.ORIENTATION_ROTATE_90).toString());
        SaveActivity activity = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imv_save_main)).getDrawable()).getBitmap();
        // A 40x20 image stored with ROTATE_90 appears 20 wide and 40 tall, so the activity applies
        // the EXIF turn.
        assertEquals(20, shown.getWidth());
        assertEquals(40, shown.getHeight());
        // With only param_uri given, the path text stays empty.
        assertEquals("", ((TextView) activity.findViewById(R.id.txt_save_path)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.fml_save_ads).getVisibility());
    }

    @Test
    public void showsThePathTextFromParamPath() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class)
                .putExtra("param_path", "/sdcard/DCIM/a.jpg");
        SaveActivity activity = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        // The text is the "Saved to: " prefix followed by param_path exactly as passed.
        assertEquals("Saved to: /sdcard/DCIM/a.jpg", ((TextView) activity.findViewById(R.id.txt_save_path)).getText().toString());
    }

    @Test
    public void shareButtonsOpenTheirAppOrToastAndMoreHomeBackWork() throws Exception {
        // Targets are registered for the first share button's package and for a package-less send.
        // None is registered for the second button's app, so that button ends in a toast.
        installShareApp("com.whatsapp");
        installShareApp(null);
        Uri image = writeImage(ExifInterface.ORIENTATION_NORMAL);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class)
                .putExtra("param_uri", image.toString());
        SaveActivity activity = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();

        activity.findViewById(R.id.imv_save_whatsapp).performClick();
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.whatsapp", shared.getPackage());
        // The send carries the param_uri value unchanged as EXTRA_STREAM.
        assertEquals(image, shared.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.imv_save_line).performClick();
        // No start is recorded when the second button's app cannot be resolved.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Line"));

        activity.findViewById(R.id.imv_save_more).performClick();
        // The more button wraps the send in a chooser, and the inner intent carries the same
        // stream.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(image, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.imv_save_home).performClick();
        assertEquals(StartHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Home both starts StartHomeActivity and finishes this screen.
        assertTrue(activity.isFinishing());

        // A second activity is built because the first is already finishing.
        SaveActivity other = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        other.findViewById(R.id.imvBack).performClick();
        assertTrue(other.isFinishing());
    }
}
