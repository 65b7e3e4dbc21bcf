/*
 * Holds the largest texture side; Integer.MAX_VALUE until something stores the real limit.
 */
package gpu;

/**
 * The GPU's largest texture side, queried on the GL thread.
 */
public class TextureLimits {
    public static int maxTextureSize = Integer.MAX_VALUE;
}
