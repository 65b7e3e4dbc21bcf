/*
 * Prepares the host in a fixed order before any app code runs: permissions, bound services, the
 * media provider, then GL and camera configuration. It then resolves the intent, takes the
 * activity through its whole start-up and lets the main looper and background work settle. Only
 * after that does it walk the decor view tree and render it to a bitmap. Every input comes from a
 * system property, which defaults to empty or to a built-in value.
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.android.providers.media.MediaProvider;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the app under Robolectric (the Android host) as a user starts it, from the
 * manifest's launcher or from the activity named by -Dactivity, prints what the screen shows (visible
 * texts and view ids) and saves a PNG screenshot (-Dscreenshot, default target/screen.png).
 * -Dgrant takes permissions that the host grants, comma-separated. The host binds the manifest's services,
 * reports GL ES 2, has one back camera (-Dpicture names an image file it sees) and a media store.
 * -Dmedia names a folder whose images the media store serves, each sub-folder an album.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = {host.HostCamera.class, host.HostCamera.PreviewTexture.class, host.HostGlSurfaceView.class, host.SoftGpu.class, host.SoftGpu.SoftGLUtils.class})
public class StartApp {
    @Test
    public void start() throws Exception {
        String grant = System.getProperty("grant", "");
        if (!grant.isEmpty()) {
            // Split on commas only, so spaces around names stay part of them.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(grant.split(","));
        }
        // Done before the activity starts, so a bindService made during its start-up finds a
        // binder already registered.
        bindServices();
        // Created under the authority media, so queries to that authority reach this provider.
        MediaProvider media = Robolectric.buildContentProvider(MediaProvider.class).create("media").get();
        if (!System.getProperty("media", "").isEmpty()) {
            media.folder = new java.io.File(System.getProperty("media"));
        }
        // the host's GPU speaks GL ES 2
        android.content.pm.ConfigurationInfo gl = new android.content.pm.ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // the host's camera: one on the back; -Dpicture=<image file> is the scene before its lens
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        // CameraInfo's facing field starts at CAMERA_FACING_BACK, so camera 0 is a back camera.
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        String picture = System.getProperty("picture", "");
        // decodeFile gives null when the file is missing or is not an image, which leaves the
        // camera with no picture, as if none were named.
        host.HostCamera.picture = picture.isEmpty() ? null : android.graphics.BitmapFactory.decodeFile(picture);
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                : new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        // asSubclass throws ClassCastException if the named class is not an Activity, which ends
        // the run.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create and resume and makes the window visible, so the
        // decor view is laid out.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs the tasks posted up to two seconds ahead on the paused main looper clock.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Thread.sleep(1000); // lets background loads (thumbnails) finish and post their results
        // Runs what background work posted during the sleep.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen of " + cls.getName() + ":");
        print(root, "");
        // Falls back to 480 x 800 when the decor view has no size, because createBitmap rejects
        // zero.
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String out = System.getProperty("screenshot", "target/screen.png");
        // try-with-resources closes the file even when compress throws.
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out);
    }

    /** The host's part of bindService: creates each service of the manifest and hands on its binder. */
    static void bindServices() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.content.pm.ServiceInfo[] services = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_SERVICES).services;
        // A manifest with no services yields null here, which is treated as an empty list.
        for (android.content.pm.ServiceInfo info : services == null ? new android.content.pm.ServiceInfo[0] : services) {
            Class<? extends android.app.Service> cls = Class.forName(info.name).asSubclass(android.app.Service.class);
            android.app.Service service = Robolectric.buildService(cls).create().get();
            Intent intent = new Intent(app, cls);
            // From here on, binding with an intent for that class hands back the created service's
            // binder without calling onBind again.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    intent.getComponent(), service.onBind(intent));
        }
    }

    private static void print(View view, String indent) {
        // Skips invisible and gone views together with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        // Ids of zero or below, NO_ID included, print nothing; ids with no resource entry print as
        // numbers.
        if (view.getId() > 0) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            // Each level indents two more spaces.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
