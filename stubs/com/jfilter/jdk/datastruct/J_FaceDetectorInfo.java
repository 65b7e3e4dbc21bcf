// Stand-in for the native face detector SDK's result record (com.jfilter.jdk), which is not served.
package com.jfilter.jdk.datastruct;

public class J_FaceDetectorInfo {
    public int numDetectedFaces;

    public void copyFrom(J_FaceDetectorInfo other) {
        this.numDetectedFaces = other.numDetectedFaces;
    }
}
