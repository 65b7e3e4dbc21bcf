package gallery;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.editor.filter.DataManager;
import jobs.JobRunner;
import sweet.beauty.beaut.inter.model.Clock;
import sweet.beauty.beaut.inter.model.EditorActivity;
import tasks.TaskContext;

@RunWith(RobolectricTestRunner.class)
public class GalleryPartsTest {
    EditorActivity activity = Robolectric.buildActivity(EditorActivity.class).setup().get();

    @Test
    public void groupDialogListsVisibleOptionsAndReportsTheChosenId() {
        GroupByController controller = new GroupByController(activity);
        ArrayList<Integer> chosen = new ArrayList<>();
        controller.setGroupEnabled(2, true);
        try {
            controller.showGroupDialog(chosen::add);
        } finally {
            controller.setGroupEnabled(2, false);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, dialog.getListView().getAdapter().getCount());
        org.robolectric.Shadows.shadowOf(dialog).clickOnItem(0);
        assertEquals(java.util.List.of(2), chosen);
        controller.groupListener = chosen::add;
        controller.onNavigationItemSelected(4, 4);
        assertEquals(Integer.valueOf(8), chosen.get(1));
    }

    @Test
    public void pendingLoadLoadsOnceAndAnswersEveryRequest() throws Exception {
        File file = File.createTempFile("img", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DataManager path = DataManager.fromString("/uri/" + URLEncoder.encode(Uri.fromFile(file).toString(), "utf-8") + "/image%2Fpng");
        PendingLoad load = new PendingLoad(new Clock(path, 1));
        TaskContext context = new TaskContext(activity, new JobRunner(1));
        ArrayList<Object> results = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(2);
        Clock.EditCallback callback = (clock, first, second) -> {
            results.add(second);
            done.countDown();
        };
        load.requestResult(context, callback);
        load.requestResult(context, callback);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        load.requestResult(context, callback);
        assertEquals(java.util.List.of("image/png", "image/png", "image/png"), results);
        assertTrue(load.result.first instanceof Bitmap);
    }
}
