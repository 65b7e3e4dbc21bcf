/*
 * Opens the hashtag settings fragment from CameraActivity with four saved tags and drives its
 * list. Rows show the tags in saved order, and a long press released over another row moves a tag.
 * The remove button deletes a tag after a confirmation dialog. Only the back button writes the new
 * order to AppSettings and closes the fragment.
 */
package hashtag.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;
import java.util.ArrayList;

import face.FaceEffects;
import sweet.beauty.beaut.coroutines.AppSettings;
import sweet.beauty.beaut.inter.model.CameraActivity;
import sweet.beauty.beaut.inter.model.MediaSaveService;
import sweet.beauty.camera.R;

@RunWith(RobolectricTestRunner.class)
public class HashTagListFragmentTest {
    /**
     * Joins the tag titles with single spaces, so whole orders compare as one string.
     */
    static String titles(ArrayList<FaceEffects.EffectInfo> tags) {
        StringBuilder b = new StringBuilder();
        for (FaceEffects.EffectInfo tag : tags) b.append(tag.title).append(' ');
        return b.toString().trim();
    }

    @Test
    public void maskPanelSettingsListTheHashtagsDragRemoveAndBackSaves() {
        // Camera permission, one camera and a bound MediaSaveService are supplied so
        // CameraActivity can start under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // bindService calls naming MediaSaveService get the service's own binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaSaveService.class),
                Robolectric.buildService(MediaSaveService.class).create().get().onBind(null));
        ArrayList<FaceEffects.EffectInfo> tags = new ArrayList<>();
        for (String title : new String[] {"#cat", "#dog", "#fox", "#owl"}) {
            FaceEffects.EffectInfo tag = new FaceEffects.EffectInfo();
            tag.title = title;
            tags.add(tag);
        }
        // Tags are saved before launch so the fragment reads them when it opens.
        AppSettings.saveHashTags(RuntimeEnvironment.getApplication(), tags);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_hashtag_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HashTagListFragment fragment = (HashTagListFragment) activity.getSupportFragmentManager().findFragmentByTag("HashTagListFragment");
        ListView list = fragment.getListView();
        // An exact 480 by 800 measure and layout creates the row children inspected below.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals("#cat", ((TextView) list.getChildAt(0).findViewById(R.id.hashtag_item_text)).getText().toString());
        assertEquals("#owl", ((TextView) list.getChildAt(3).findViewById(R.id.hashtag_item_text)).getText().toString());

        // Hold the first row, then lift the finger over the third.
        View first = list.getChildAt(0), third = list.getChildAt(2);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, first.getTop() + 5, 0));
        // Holding the press for two seconds outlasts the long-press timeout, so the row is picked
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Releasing over the third row moves #cat there, giving #dog #fox #cat #owl.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, third.getTop() + 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Laying out again rebinds the rows to the new order.
        list.layout(0, 0, 480, 800);
        assertEquals("#dog", ((TextView) list.getChildAt(0).findViewById(R.id.hashtag_item_text)).getText().toString());

        // Remove the second row (now #fox) after confirming.
        list.getChildAt(1).findViewById(R.id.click_remove).performClick();
        // The remove button opens a dialog, and its positive button confirms.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // #fox is gone, leaving #dog #cat #owl shown.
        assertEquals(3, list.getAdapter().getCount());
        // Nothing is saved before back.
        assertEquals("#cat #dog #fox #owl", titles(AppSettings.loadHashTags(activity)));

        // Back saves the shown order and removes the fragment.
        fragment.rootView.findViewById(R.id.btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("#dog #cat #owl", titles(AppSettings.loadHashTags(activity)));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("HashTagListFragment"));
    }
}
