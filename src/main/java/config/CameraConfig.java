/*
 * Holds the camera mode as a mutable static shared across screens, starting at 0.
 */
package config;

/**
 * Camera mode shared by the camera screen and its settings: 0 is the photo mode, the only one.
 */
public class CameraConfig {
    public static int cameraMode = 0;
}
