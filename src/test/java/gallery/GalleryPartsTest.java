/*
 * Tests two gallery helpers on an EditorActivity that is built but not created. GroupByController
 * is checked through its action bar selection and group dialog. PendingLoad loads a clock's image
 * on a one-worker JobRunner and must answer every request with the same result.
 */
package gallery;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.*;
import java.net.URLEncoder;
import java.util.*;
import java.util.concurrent.*;

import app.editor.filter.DataManager;
import jobs.JobRunner;
import sweet.beauty.beaut.inter.model.*;
import tasks.TaskContext;

@RunWith(RobolectricTestRunner.class)
public class GalleryPartsTest {
    EditorActivity activity = Robolectric.buildActivity(EditorActivity.class).get();

    @Test
    public void groupDialogListsVisibleOptionsAndReportsTheChosenId() {
        // A Material theme is set before any dialog is shown from this activity.
        activity.setTheme(android.R.style.Theme_Material);
        GroupByController controller = new GroupByController(activity);
        controller.setGroupBy(2, null);
        assertEquals(2, controller.actionBar.getSelectedNavigationIndex());
        List<Integer> chosen = new ArrayList<>();
        controller.setGroupEnabled(2, true);
        controller.showGroupDialog(chosen::add);
        // Option 2 is enabled only while the dialog is built, so it is the single listed item, and
        // clicking it reports id 2.
        controller.setGroupEnabled(2, false);
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        controller.groupListener = chosen::add;
        // Selecting navigation position 4 reports 8 to the listener, giving [2, 8] in all.
        controller.onNavigationItemSelected(4, 4);
        assertEquals(List.of(2, 8), chosen);
    }

    @Test
    public void pendingLoadLoadsOnceAndAnswersEveryRequest() throws Exception {
        File file = File.createTempFile("img", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Encoding turns the file URI into a single path segment of the clock's /uri/ string.
        String uri = URLEncoder.encode(Uri.fromFile(file).toString(), "utf-8");
        PendingLoad load = new PendingLoad(new Clock(DataManager.fromString("/uri/" + uri + "/image%2Fpng"), 1));
        TaskContext context = new TaskContext(activity, new JobRunner(1));
        // A Vector is used because callbacks may arrive from the worker thread.
        List<Object> results = new Vector<>();
        CountDownLatch done = new CountDownLatch(2);
        Clock.EditCallback callback = (clock, first, second) -> {
            results.add(second);
            done.countDown();
        };
        load.requestResult(context, callback);
        // Both requests are made at once, and the latch waits until each has been answered.
        load.requestResult(context, callback);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // A request made after the load finished is answered at once, so the list already holds
        // three results when checked.
        load.requestResult(context, callback);
        assertEquals(List.of("image/png", "image/png", "image/png"), results);
        assertTrue(load.result.first instanceof Bitmap);
    }
}
