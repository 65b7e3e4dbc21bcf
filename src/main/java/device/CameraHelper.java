/*
 * Reads the camera count and each camera's CameraInfo once, in the constructor, and shares one
 * instance through getInstance. With no cameras the array is simply empty.
 */
package device;

import android.hardware.Camera;

/**
 * The device's cameras and their infos, read once from android.hardware.Camera.
 */
public class CameraHelper {
    public static CameraHelper instance;
    public final int cameraCount;
    public final Camera.CameraInfo[] cameraInfos;

    public CameraHelper() {
        this.cameraCount = Camera.getNumberOfCameras();
        this.cameraInfos = new Camera.CameraInfo[this.cameraCount];
        for (int i = 0; i < this.cameraCount; i++) {
            this.cameraInfos[i] = new Camera.CameraInfo();
            Camera.getCameraInfo(i, this.cameraInfos[i]);
        }
    }

    /**
     * Synchronized on the class, so two first callers still build only one instance; later calls
     * return it without asking the camera service again.
     */
    public static synchronized CameraHelper getInstance() {
        if (instance == null) {
            instance = new CameraHelper();
        }
        return instance;
    }

    /**
     * Returns the array itself, so every caller sees the same CameraInfo objects.
     */
    public Camera.CameraInfo[] getCameraInfos() {
        return this.cameraInfos;
    }
}
