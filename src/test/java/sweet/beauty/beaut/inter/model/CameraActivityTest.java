package sweet.beauty.beaut.inter.model;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import host.HostCamera;
import host.HostGlSurfaceView;
import host.SoftGpu;
import sweet.beauty.camera.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {HostCamera.class, HostGlSurfaceView.class, SoftGpu.class, SoftGpu.SoftGLUtils.class})
public class CameraActivityTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        device.CameraHelper.instance = null;
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // the scene before the lens: left half red, right half blue
        HostCamera.picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        HostCamera.picture.eraseColor(Color.RED);
        for (int y = 0; y < 48; y++) {
            for (int x = 32; x < 64; x++) {
                HostCamera.picture.setPixel(x, y, Color.BLUE);
            }
        }
        // the host binds the save service
        MediaSaveService service = Robolectric.buildService(MediaSaveService.class).create().get();
        Intent bind = new Intent(app, MediaSaveService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.onBind(bind));
    }

    CameraActivity open(Intent intent, boolean permission) {
        if (permission) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    CameraActivity open() {
        return open(new Intent(app, CameraActivity.class), true);
    }

    static void idle() {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
    }

    @Test
    public void opensCameraAndStartsPreview() {
        CameraActivity activity = open();
        CameraModel model = activity.cameraModel;
        assertNotNull(model.photoUi);
        assertTrue(shadowOf(((CameraController.CameraProxyImpl) model.cameraProxy).getCamera()).isPreviewing());
        assertEquals(View.GONE, activity.splashView.getVisibility());
    }

    @Test
    public void shutterTakesPictureReviewsSavesAndShowsThumbnail() {
        CameraActivity activity = open();
        activity.cameraModel.photoUi.shutterButton.performClick();
        idle();
        app.photo.PhotoViewFragment review = activity.getPhotoViewFragment();
        assertNotNull(review);
        assertSceneIn(((android.graphics.drawable.BitmapDrawable) review.photoView.getDrawable()).getBitmap());
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.preview_thumb)).getDrawable());
        review.getView().findViewById(R.id.imv_cam_save).performClick();
        idle();
        assertSceneIn(android.graphics.BitmapFactory.decodeFile(activity.cameraModel.lastSavedUri.getPath()));
    }

    /** Left half red, right half blue, as the camera saw it. */
    static void assertSceneIn(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int left = bitmap.getPixel(w / 4, h / 2), right = bitmap.getPixel(3 * w / 4, h / 2);
        assertTrue(Integer.toHexString(left) + " " + Integer.toHexString(right), Color.red(left) > 200 && Color.blue(left) < 60);
        assertTrue(Integer.toHexString(right), Color.blue(right) > 200 && Color.red(right) < 60);
    }
}
