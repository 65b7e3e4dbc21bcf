// Stand-in for the camera device (a Robolectric shadow of android.hardware.Camera), used by the start command and the tests.
package host;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceTexture;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host part: the camera device's picture. Robolectric's camera answers takePicture with no image;
 * this one hands the JPEG of {@link #picture}, the scene the run puts before the lens, and while
 * the preview runs puts that picture into the preview texture as its frames.
 */
@Implements(Camera.class)
public class HostCamera extends ShadowCamera {
    public static Bitmap picture;
    /** the texture the running preview fills */
    static SurfaceTexture previewing;
    @RealObject
    Camera camera;
    SurfaceTexture texture;

    @Implementation
    protected void setPreviewTexture(SurfaceTexture texture) {
        this.texture = texture;
    }

    /** The preview delivers a frame: the texture's frame listener is told. */
    @Implementation
    protected void startPreview() {
        super.startPreview();
        previewing = texture;
        if (texture != null) {
            // android.hardware.Camera keeps announcing new frames while its preview runs, but here
            // the frame listener is told only once for each startPreview.
            ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                    ReflectionHelpers.ClassParameter.from(WeakReference.class, new WeakReference<>(texture)));
        }
    }

    @Implementation
    protected void stopPreview() {
        super.stopPreview();
        previewing = null;
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
            Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        // android.hardware.Camera stops the preview once the picture is taken and also calls the
        // raw callback, but here the preview keeps running and raw and postview are never called.
        if (jpeg != null && picture != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    /** The preview texture: updating it while the preview runs latches the camera's picture. */
    @Implements(SurfaceTexture.class)
    public static class PreviewTexture extends ShadowSurfaceTexture {
        @RealObject
        SurfaceTexture surfaceTexture;
        int name;

        @Implementation
        protected void nativeInit(boolean detached, int texName, boolean singleBufferMode, WeakReference<SurfaceTexture> self) {
            name = texName;
        }

        @Implementation
        protected void nativeUpdateTexImage() {
            if (previewing == surfaceTexture && picture != null) {
                SoftGpu.upload(name, picture);
            }
        }
    }
}
