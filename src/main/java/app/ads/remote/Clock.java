package app.ads.remote;

import android.os.SystemClock;

/**
 * Animation clock: one time value per frame, so every value eased in the same frame sees the same
 * time. update() advances it.
 */
public class Clock {
    public static long now = SystemClock.uptimeMillis();

    public static void update() {
        now = SystemClock.uptimeMillis();
    }
}
