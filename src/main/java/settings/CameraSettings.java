/*
 * Holds only an enum of two preview ratios, square and four by three.
 */
package settings;

/**
 * Camera settings values: the preview aspect ratios a screen layout can use.
 */
public class CameraSettings {
    public enum AspectRatio {Ratio_1to1, Ratio_4to3}
}
