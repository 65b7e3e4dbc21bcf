/*
 * Drives StartHomeActivity under Robolectric and checks where each card leads. Camera and settings
 * open at once, and gallery opens only after storage permission is granted. Sticker and editor
 * open only after a photo pick, passing on the picked JPEG and its EXIF turn. Tests start offline,
 * which hides the ad slot; adSlotOnline restores the network and serves an ads file from a local
 * server to check that the app's own ads appear unless the preference hides them.
 */
package filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerel.frame.network.APIClient;
import com.bramerel.frame.network.LocalServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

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
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import sweet.beauty.beaut.coroutines.AppSettings;
import sweet.beauty.beaut.inter.model.CameraActivity;
import sweet.beauty.beaut.inter.model.FilterShowActivity;
import sweet.beauty.beaut.inter.model.StartHomeActivity;
import sweet.beauty.camera.R;
import sweet.beauty.name.log.custom.StickerActivity;
import sweet.beauty.ui.stream.source.CollectionActivity;

/**
 * Native graphics mode lets the tests encode a real JPEG and write EXIF into it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomePresenterTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    StartHomeActivity home;

    /**
     * The real active network is kept here so adSlotOnline can put it back after offline() removes
     * it.
     */
    ConnectivityManager cm;
    NetworkInfo network;

    StartHomeActivity launch() {
        home = Robolectric.buildActivity(StartHomeActivity.class).setup().get();
        // Runs work the activity posted while starting, so its views and fragments are in place
        // before any click.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The next screen started, past the permission requests. */
    Intent next() {
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Permission requests are recorded as started activities too, so they are skipped until
        // another intent or null turns up.
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(home).getNextStartedActivity();
        }
        return intent;
    }

    @Before
    public void offline() {
        cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        network = cm.getActiveNetworkInfo();
        // With no active network, each test starts offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void cameraCardOpensTheCamera() {
        launch().findViewById(R.id.cv_camera).performClick();
        assertEquals(CameraActivity.class.getName(), next().getComponent().getClassName());
    }

    /** Answers the last permission request as the system does. */
    void answer(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // The home screen must ask for permissions with request code 3.
        assertEquals(3, request.requestCode);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Only a grant is recorded in the application's permissions; a denial leaves them as
            // they were.
            shadowOf(home.getApplication()).grantPermissions(request.requestedPermissions);
        }
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result});
        // Dispatching through Activity with the requestPermissions who tag routes the answer to
        // onRequestPermissionsResult, as a real permission dialog would.
        ReflectionHelpers.callInstanceMethod(Activity.class, home, "dispatchActivityResult",
                ClassParameter.from(String.class, "@android:requestPermissions:"), ClassParameter.from(int.class, 3),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, data), ClassParameter.from(String.class, "test"));
    }

    @Test
    public void galleryCardOpensTheCollectionOnlyOnceStorageIsGranted() {
        launch().findViewById(R.id.cv_gallery).performClick();
        answer(PackageManager.PERMISSION_DENIED);
        // A denial must start nothing.
        assertNull(next());

        // Tapping again asks again, and this time the grant opens the collection.
        home.findViewById(R.id.cv_gallery).performClick();
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(CollectionActivity.class.getName(), next().getComponent().getClassName());
    }

    /** A JPEG whose EXIF says it is turned by 90 degrees. */
    Uri pickedPhoto() throws Exception {
        File file = folder.newFile("picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 8 by 6 bitmap compressed at quality 90 is enough to carry EXIF.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return Uri.fromFile(file);
    }

    /** Answers the photo pick the card started, with the given request code. */
    Intent pick(int requestCode, Uri photo) {
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // receiveResult hands the chosen photo back to the activity as the answer to that chooser,
        // and the screen it opens next is returned.
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        return next();
    }

    @Test
    public void stickerCardOpensTheStickerEditorOnThePickedPhoto() throws Exception {
        Uri photo = pickedPhoto();
        launch().findViewById(R.id.cv_sticker).performClick();
        Intent sticker = pick(909, photo);
        assertEquals(StickerActivity.class.getName(), sticker.getComponent().getClassName());
        // The sticker editor gets the URI as a string extra, together with the 90 degree turn read
        // from EXIF.
        assertEquals(photo.toString(), sticker.getStringExtra("path"));
        assertEquals(90, sticker.getIntExtra("orientation", -1));
    }

    @Test
    public void editorCardOpensTheEditorOnThePickedPhoto() throws Exception {
        Uri photo = pickedPhoto();
        launch().findViewById(R.id.cv_editor).performClick();
        Intent editor = pick(1002, photo);
        assertEquals(FilterShowActivity.class.getName(), editor.getComponent().getClassName());
        // The editor gets the photo as the intent's data instead.
        assertEquals(photo, editor.getData());
    }

    @Test
    public void firstSlideOpensTheEditorPick() throws Exception {
        Uri photo = pickedPhoto();
        // Tapping the first slide image starts the same pick as the editor card.
        launch().findViewById(R.id.imv).performClick();
        assertEquals(FilterShowActivity.class.getName(), pick(1002, photo).getComponent().getClassName());
    }

    @Test
    public void moreButtonOpensTheSettings() {
        launch().findViewById(R.id.iv_more).performClick();
        assertEquals(AppSettings.class.getName(), next().getComponent().getClassName());
    }

    /** Online, with the local server holding the app's ads file; returns the slot's ad view once idle. */
    ViewGroup adSlotOnline(boolean hideMyAd) throws Exception {
        shadowOf(cm).setActiveNetworkInfo(network);
        // The preference is written before launch, so the ad fragment sees it when it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences(analytics.AnalyticsHelper.KEY_PREFS_NAME, 0).edit().putBoolean("hide_my_ad", hideMyAd).apply();
        Files.writeString(new File(folder.getRoot(), "ads.json").toPath(), "{\"ads\":[{\"name\":\"Frame Pro\",\"link\":\"http://example.invalid/pro\"}]}");
        // Each call gets a fresh server on a free port; the finally block stops it and clears the
        // base URL.
        HttpServer server = LocalServer.start(0, folder.getRoot());
        System.setProperty(APIClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            launch();
            ViewGroup slot = home.findViewById(R.id.ads_home_fragment);
            assertEquals(View.VISIBLE, slot.getVisibility());
            // Online, the slot is shown and holds an AdsFragment.
            assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.ads_home_fragment) instanceof ads.AdsFragment);
            ViewGroup ad = (ViewGroup) slot.getChildAt(0);
            // Waits up to five seconds for an ad to appear, but only about 300 ms when ads are
            // hidden, since then none should appear.
            for (int i = 0; i < (hideMyAd ? 30 : 500) && ad.getChildCount() == 0; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return ad;
        } finally {
            System.clearProperty(APIClient.BASE_URL_PROPERTY);
            server.stop(0);
        }
    }

    @Test
    public void adSlotHidesOfflineAndShowsTheAppsOwnAdsOnline() throws Exception {
        // Offline, the slot is gone and no fragment is added to it.
        assertEquals(View.GONE, launch().findViewById(R.id.ads_home_fragment).getVisibility());
        assertNull(home.getSupportFragmentManager().findFragmentById(R.id.ads_home_fragment));

        ViewGroup ad = adSlotOnline(false);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The ad's first child shows the name from the served ads file.
        assertEquals("Frame Pro", ((TextView) ad.getChildAt(0)).getText().toString());
    }

    @Test
    public void hiddenOwnAdsLeaveTheAdEmpty() throws Exception {
        ViewGroup ad = adSlotOnline(true);
        // With hide_my_ad set, the ad view stays empty and is hidden.
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(0, ad.getChildCount());
    }
}
