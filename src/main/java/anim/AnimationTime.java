/*
 * Keeps one clock reading per frame; now stays 0 until update is first called.
 */
package anim;

import android.os.SystemClock;

/**
 * The time of the frame being drawn, in milliseconds; animations step against it.
 */
public class AnimationTime {
    public static long now;

    public static void update() {
        now = SystemClock.uptimeMillis();
    }
}
