/*
 * Stateless static helpers; closeSilently and waitWithoutInterrupt catch their checked exceptions
 * and log them under TAG, so callers need no try blocks.
 */
package util;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

/**
 * Small helpers shared by the loaders: closing streams, waiting on monitors, checks and clamps.
 */
public class IoUtils {
    private static final String TAG = "IoUtils";
    /**
     * Read once when the class loads; true only when assertions are enabled for IoUtils, for
     * example with -ea.
     */
    public static final boolean assertionsEnabled = IoUtils.class.desiredAssertionStatus();

    /**
     * Closes the stream when there is one; a failure to close is only logged.
     */
    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.w(TAG, "close fail", e);
        }
    }

    /**
     * Waits on the monitor, which the caller holds; an interrupt ends the wait like a notify.
     */
    public static void waitWithoutInterrupt(Object monitor) {
        try {
            // The caller must hold monitor's lock, or wait throws IllegalMonitorStateException,
            // which is not caught here.
            monitor.wait();
        } catch (InterruptedException e) {
            Log.w(TAG, "unexpected interrupt: " + e);
        }
    }

    public static void assertTrue(boolean condition) {
        if (!condition) {
            throw new AssertionError();
        }
    }

    public static int clamp(int value, int min, int max) {
        // max is tested first: clamp(15, 0, 10) gives 10, and clamp(-3, 0, 10) gives 0.
        return value > max ? max : value < min ? min : value;
    }
}
