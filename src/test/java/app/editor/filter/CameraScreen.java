/*
 * Starts CameraActivity under Robolectric with what its startup needs. Camera and storage
 * permissions are granted and one camera is registered first. Then each service the package
 * manifest declares is built and its onBind result is registered as the answer for binding that
 * service, so bindService calls from the activity connect. These steps must come before the
 * activity is built, because it asks for permissions, the camera and services during setup.
 * Afterwards the main looper runs two seconds of delayed startup work before the activity is
 * returned.
 */
package app.editor.filter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.hardware.Camera;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import sweet.beauty.beaut.inter.model.CameraActivity;

/** Opens the camera screen as the host does: permissions granted, one back camera, the manifest's services bound. */
public class CameraScreen {
    public static CameraActivity open() throws Exception {
        return open(new Intent());
    }

    /**
     * The intent's component is replaced with CameraActivity, so callers only supply extras.
     */
    public static CameraActivity open(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A default CameraInfo has facing 0, which is CAMERA_FACING_BACK.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            Class<? extends Service> cls = Class.forName(info.name).asSubclass(Service.class);
            Intent bind = new Intent(app, cls);
            // The binder comes from a freshly created service instance and is tied to this exact
            // intent and component.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), Robolectric.buildService(cls).create().get().onBind(bind));
        }
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent.setClass(app, CameraActivity.class)).setup().get();
        // Two seconds of looper time let posted and delayed startup messages run before tests
        // inspect the screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return activity;
    }
}
