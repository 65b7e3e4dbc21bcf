// Stand-in for the native face detector SDK's JNI entry points (com.jfilter.jdk), which are not served.
// It keeps only the detector's lifecycle: create gives a handle, initialize and destroy change its state.
package com.jfilter.jdk.jni;

public class JFaceDetectorJNI {
    public static int handle = -1;
    public static boolean initialized;

    public static int create() {
        handle++;
        return handle;
    }

    public static void initialize() {
        initialized = handle >= 0;
    }

    public static void destroy() {
        initialized = false;
        handle = -1;
    }
}
