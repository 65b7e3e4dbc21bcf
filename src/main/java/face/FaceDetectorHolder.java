/*
 * Feeds camera preview frames to a FaceDetector while running is set, and passes each result from
 * the detector on to target.
 */
package face;

import android.hardware.Camera;

import com.jfilter.jdk.datastruct.J_FaceDetectorInfo;

import app.face.FaceDetector;

/**
 * Runs face detection on preview frames while running, and hands the results to target.
 */
public class FaceDetectorHolder implements FaceDetector.FaceDetectorCallback, Camera.PreviewCallback {
    public boolean running;
    public FaceDetector detector;
    public FaceDetector.Params params;
    public FaceDetector.FaceDetectorCallback target;
    /**
     * The camera sensor's orientation, and the frame rotations the detector uses for the back and
     * front cameras; the camera screen keeps them in step with the device.
     */
    public int sensorOffset = 90;
    public int backRotation;
    public int frontRotation;

    /**
     * Clockwise rotation that turns a frame upright; front frames are mirrored, so they turn the
     * other way.
     */
    public int computeRotation(int rotation, boolean front) {
        // A front frame at 90 gives 270, at 270 gives 90, and 0 stays 0 because of the % 360.
        return front ? (360 - rotation) % 360 : rotation;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        FaceDetector faceDetector;
        // Only the read of running and detector is locked; detection itself runs outside the lock,
        // so it does not hold up other synchronized users of this object.
        synchronized (this) {
            faceDetector = running ? detector : null;
        }
        // A frame is skipped while params is null, since its width and height tell the detector
        // the frame's size.
        if (faceDetector != null && data != null && params != null) {
            faceDetector.detect(data, params.width, params.height);
        }
    }

    @Override
    public void onFaceDetected(J_FaceDetectorInfo info) {
        // Results are dropped while target is null.
        if (target != null) {
            target.onFaceDetected(info);
        }
    }
}
