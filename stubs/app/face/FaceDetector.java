// Stand-in for the native face detector SDK's Java wrapper, which is not served. It runs the
// platform's android.media.FaceDetector on each preview frame and reports the face count.
package app.face;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.jfilter.jdk.datastruct.J_FaceDetectorInfo;

public class FaceDetector {
    public interface FaceDetectorCallback {
        void onFaceDetected(J_FaceDetectorInfo info);
    }

    /** Preview frame size and the most faces to look for. */
    public static class Params {
        public int width;
        public int height;
        public int maxFaces = 1;
    }

    public final Params params;
    public FaceDetectorCallback callback;
    public FaceDetectorCallback target;
    public final J_FaceDetectorInfo info = new J_FaceDetectorInfo();

    public FaceDetector(Params params) {
        this.params = params;
    }

    /** Detects faces in an NV21 preview frame (its luma plane) and reports them to the callback. */
    public void detect(byte[] nv21, int width, int height) {
        // android.media.FaceDetector needs an even width and an RGB_565 bitmap.
        int w = width & ~1;
        int[] pixels = new int[w * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < w; x++) {
                int luma = nv21[y * width + x] & 0xFF;
                pixels[y * w + x] = Color.rgb(luma, luma, luma);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, height, Bitmap.Config.RGB_565);
        int maxFaces = params != null ? params.maxFaces : 1;
        android.media.FaceDetector.Face[] faces = new android.media.FaceDetector.Face[maxFaces];
        info.numDetectedFaces = new android.media.FaceDetector(w, height, maxFaces).findFaces(bitmap, faces);
        bitmap.recycle();
        if (callback != null) {
            callback.onFaceDetected(info);
        }
    }
}
