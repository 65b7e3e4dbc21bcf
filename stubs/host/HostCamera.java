// Stand-in for the camera device (a Robolectric shadow of android.hardware.Camera), used by the start command and the tests.
package host;

import android.graphics.Bitmap;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * Host part: the camera device's picture. Robolectric's camera answers takePicture with no image;
 * this one hands the JPEG of {@link #picture}, the scene the run puts before the lens.
 */
@Implements(Camera.class)
public class HostCamera extends ShadowCamera {
    public static Bitmap picture;
    @RealObject
    Camera camera;

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
            Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        if (jpeg != null && picture != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }
}
