/*
 * Drives CollectionActivity under Robolectric against a MediaProvider registered for authority
 * "media", whose folder is a fresh temporary directory for each test. setUp writes three
 * single-colour JPEGs into two folders: "Camera" holds a.jpg (red, second 1000) and b.jpg (green,
 * 3000), and "Trips" holds c.jpg (blue, EXIF rotated 90, second 2000). With these files the tests
 * can check album order, counts, covers and rotation. Tests that need storage grant it first,
 * build the activity, and call grid() to wait for thumbnails before reading cells. Other tests
 * cover opening an album, back navigation, the permission flow from StartHomeActivity, and
 * GalleryLauncher.
 */
package sweet.beauty.ui.stream.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import com.android.providers.media.MediaProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import app.filter.ui.AlbumAdapter;
import app.gallery.GalleryLauncher;
import gallery.AlbumInfo;
import picker.GalleryFragment;
import sweet.beauty.beaut.inter.model.StartHomeActivity;
import sweet.beauty.camera.R;

/** The collection screen over images written into the stand-in media store. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollectionActivityTest {
    /**
     * TemporaryFolder gives each test a new root and deletes it afterwards, so images from one
     * test never reach the provider in another.
     */
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // create("media") registers the provider under that authority so the activity's
        // ContentResolver calls reach it. folder must be set before any query, because images()
        // walks it on every call.
        Robolectric.buildContentProvider(MediaProvider.class).create("media").get().folder = media.getRoot();
        // The files are created in a different order from their dates. Camera's newest image (b,
        // 3000) is newer than Trips' only image (2000), so Camera must come first when albums are
        // ordered newest first.
        image("Camera", "a.jpg", Color.RED, 1000, 1);
        image("Trips", "c.jpg", Color.BLUE, 2000, ExifInterface.ORIENTATION_ROTATE_90);
        image("Camera", "b.jpg", Color.GREEN, 3000, 1);
    }

    /** A 64x32 JPEG of one colour, modified at the given second, with an EXIF orientation. */
    private void image(String album, String name, int color, long modified, int orientation) throws Exception {
        // The parent folder becomes the album: the provider reports the parent's name as
        // bucket_display_name.
        File file = new File(media.getRoot(), album + "/" + name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        // This runs after saveAttributes because rewriting the tag rewrites the file and would
        // reset its time. The provider reports lastModified divided by 1000 as date_modified,
        // hence the * 1000.
        file.setLastModified(modified * 1000);
    }

    private static Activity collection() {
        return Robolectric.buildActivity(CollectionActivity.class).setup().get();
    }

    /** Lets the grid lay out and its thumbnail tasks finish, then returns it. */
    private static GridView grid(Activity activity) throws Exception {
        GridView grid = activity.findViewById(R.id.gallery_grid);
        // Gives up after 250 rounds and returns the grid anyway, so a load that never finishes
        // shows up as a failed assertion rather than a hang.
        for (int i = 0; i < 250; i++) {
            // Each round moves the main looper's clock 100 ms and runs what falls due. A cell
            // still holding an AlbumAdapter.ThumbnailDrawable counts as loading.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            boolean loading = false;
            for (int c = 0; c < grid.getChildCount(); c++) {
                loading |= thumbnail(grid, c).getDrawable() instanceof AlbumAdapter.ThumbnailDrawable;
            }
            if (!loading) {
                break;
            }
            // idleFor only advances the main looper, so a short real sleep lets work on other
            // threads move forward between rounds.
            Thread.sleep(20);
        }
        return grid;
    }

    /**
     * position indexes the grid's child views. It matches the adapter position only while the
     * first item is on screen.
     */
    private static ImageView thumbnail(GridView grid, int position) {
        return grid.getChildAt(position).findViewById(R.id.imageView);
    }

    private static Bitmap bitmap(GridView grid, int position) {
        // Throws ClassCastException if the cell's drawable is not a BitmapDrawable, for example
        // when grid() gave up before loading ended.
        return ((BitmapDrawable) thumbnail(grid, position).getDrawable()).getBitmap();
    }

    private static String text(GridView grid, int position, int id) {
        return ((TextView) grid.getChildAt(position).findViewById(id)).getText().toString();
    }

    /**
     * Sums the absolute channel differences and accepts less than 40, so JPEG drift passes. For
     * example, red decoded as (250, 3, 0) differs by 5 + 3 + 0 = 8. The failure message is the
     * actual colour in hex.
     */
    private static void assertColor(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual))
                + Math.abs(Color.green(expected) - Color.green(actual)) + Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    private static void grantStorage() {
        // Robolectric's shadow application records the grant, so the activity's permission checks
        // see READ_EXTERNAL_STORAGE as held. Tests that skip this call run without it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void albumsNewestFirstWithNameCountAndRotatedCover() throws Exception {
        grantStorage();
        Activity activity = collection();
        GridView grid = grid(activity);
        // Two cells for three files: the images are grouped by parent folder.
        assertEquals(2, grid.getChildCount());
        assertEquals("Camera", text(grid, 0, R.id.textView_path));
        assertEquals(activity.getString(R.string.gallery_photos, 2), text(grid, 0, R.id.textViewCount));
        assertEquals("Trips", text(grid, 1, R.id.textView_path));
        assertEquals(activity.getString(R.string.gallery_photos, 1), text(grid, 1, R.id.textViewCount));
        // Each album's cover is its newest photo; the EXIF turn of 90 degrees stands the image up.
        assertColor(Color.GREEN, bitmap(grid, 0).getPixel(10, 10));
        // b.jpg (3000) is newer than a.jpg (1000), so it is Camera's cover. Its width stays 64
        // because orientation 1 asks for no turn.
        assertEquals(64, bitmap(grid, 0).getWidth());
        assertColor(Color.BLUE, bitmap(grid, 1).getPixel(10, 10));
        // c.jpg was written 64x32 with ROTATE_90. A cover turned by the orientation column is
        // therefore 32 wide and 64 tall.
        assertEquals(32, bitmap(grid, 1).getWidth());
        assertEquals(64, bitmap(grid, 1).getHeight());
    }

    @Test
    public void anAlbumListsItsPhotosAndAPickOpensTheSaveScreen() throws Exception {
        grantStorage();
        Activity activity = collection();
        GridView grid = grid(activity);
        // Opening Camera reuses the same grid view for its photos, so grid() is called again to
        // wait for the new thumbnails.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid = grid(activity);
        assertEquals(2, grid.getChildCount());
        // Photo cells hide the name and count container that album cells show.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.grid_item_text_container).getVisibility());
        // Photos are also listed newest first: green b.jpg (3000) before red a.jpg (1000).
        assertColor(Color.GREEN, bitmap(grid, 0).getPixel(10, 10));
        assertColor(Color.RED, bitmap(grid, 1).getPixel(10, 10));

        // Picking red a.jpg starts SaveActivity. Reading param_uri back through the
        // ContentResolver proves the uri resolves to a.jpg's bytes.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), started.getComponent().getClassName());
        try (InputStream in = activity.getContentResolver().openInputStream(Uri.parse(started.getStringExtra("param_uri")))) {
            assertColor(Color.RED, BitmapFactory.decodeStream(in).getPixel(10, 10));
        }
    }

    @Test
    public void backStepsOutOfTheAlbumThenClosesTheScreen() throws Exception {
        grantStorage();
        Activity activity = collection();
        GridView grid = grid(activity);
        // Trips has one photo, so a single cell shows the album is open.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(1, grid(activity).getChildCount());

        // A down and an up event together make one complete back press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        grid = grid(activity);
        // Back inside an album returns to the album list instead of finishing the screen.
        assertFalse(activity.isFinishing());
        assertEquals("Camera", text(grid, 0, R.id.textView_path));
        assertEquals("Trips", text(grid, 1, R.id.textView_path));

        // From the album list, the toolbar's back view finishes the screen.
        activity.findViewById(R.id.imvBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutStorageNoAlbumsAndTheHomeCardAsksBeforeOpening() throws Exception {
        // No permission is granted here, so the adapter is empty even though the provider holds
        // three images.
        assertEquals(0, grid(collection()).getAdapter().getCount());

        // The home-card flow runs twice: first with the grant refused, then with it given.
        for (boolean granted : new boolean[] {false, true}) {
            Activity home = Robolectric.buildActivity(StartHomeActivity.class).setup().get();
            home.findViewById(R.id.cv_gallery).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
            // 3 is the request code, which the result is sent back with below.
            assertEquals(3, request.requestCode);
            assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
            shadowOf(home).clearNextStartedActivities(); // the host's permission dialog
            if (granted) {
                grantStorage();
            }
            // 0 is PERMISSION_GRANTED and -1 PERMISSION_DENIED. The grant is applied before the
            // callback so that any permission check inside the callback agrees with the result.
            home.onRequestPermissionsResult(3, request.requestedPermissions, new int[] {granted ? 0 : -1});
            Intent started = shadowOf(home).getNextStartedActivity();
            // CollectionActivity starts only on a grant. On refusal nothing starts and the
            // expected value is null.
            assertEquals(granted ? CollectionActivity.class.getName() : null, started == null ? null : started.getComponent().getClassName());
        }
    }

    @Test
    public void aGalleryLaunchedWithAlbumsShowsThoseAlbums() {
        grantStorage();
        // A bare FragmentActivity hosts the fragment, so no app screen is needed.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlbumInfo summary = new AlbumInfo();
        summary.items = new ArrayList<>();
        ArrayList<AlbumInfo> albums = new ArrayList<>(List.of(summary));
        // The fragment goes into the host's content view, android.R.id.content.
        GalleryLauncher.launchGallery(albums, host, android.R.id.content, false);
        // Idling the main looper runs the pending fragment transaction so the fragment can be
        // found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame shows the fragment holds the very list passed in, not a copy.
        assertSame(albums, ((GalleryFragment) host.getSupportFragmentManager().findFragmentByTag("GalleryFragmentTag")).items);
    }
}
