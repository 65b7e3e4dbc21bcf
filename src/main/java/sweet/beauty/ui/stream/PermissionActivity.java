/*
 * Acts as both host and callback of a PermissionHelper. onCreate reads the requested type, builds
 * the helper and asks for the missing permissions. The helper registers result handlers by request
 * code, and onRequestPermissionsResult forwards the system's answer to the matching handler. The
 * helper's onResult then ends the activity with a result code.
 */
package sweet.beauty.ui.stream;

import android.app.Activity;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;

import app.camera.ui2.PermissionHelper;

/**
 * Asks for the permission set named by the "request_permission" extra (a PermissionType; the camera
 * when none is named) and finishes with RESULT_OK when all of it is granted, else RESULT_CANCELED.
 */
public class PermissionActivity extends Activity implements PermissionHelper.PermissionHost,
        PermissionHelper.PermissionCallback {
    /**
     * One handler per request code; registering the same code again replaces the earlier handler.
     */
    public HashMap<Integer, ActivityCompat.OnRequestPermissionsResultCallback> permissionCallbacks = new HashMap<>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        PermissionHelper.PermissionType type = (PermissionHelper.PermissionType) getIntent().getSerializableExtra("request_permission");
        if (type == null) {
            type = PermissionHelper.PermissionType.CAMERA;
        }
        PermissionHelper helper = new PermissionHelper(this, type, this);
        helper.showRationale = true;
        helper.requestMissing();
    }

    @Override
    public void register(int requestCode, ActivityCompat.OnRequestPermissionsResultCallback callback) {
        this.permissionCallbacks.put(requestCode, callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A result for an unregistered code is dropped and the activity keeps waiting, since only
        // onResult finishes it.
        ActivityCompat.OnRequestPermissionsResultCallback callback = this.permissionCallbacks.get(requestCode);
        if (callback != null) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResult(int requestCode, PermissionHelper.PermissionType type, boolean granted) {
        // granted true gives RESULT_OK and false gives RESULT_CANCELED; finish then returns it to
        // the activity that started this one.
        setResult(granted ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        finish();
    }
}
