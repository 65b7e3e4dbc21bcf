/*
 * No shaders are passed, so as a BaseFilter it copies its input. The fields are plain state, and
 * GlPreviewRenderer.setMask writes all the mask fields at once under this object's monitor.
 */
package app.gl;

import android.graphics.Bitmap;

import com.jfilter.jdk.datastruct.J_FaceDetectorInfo;

/**
 * The last stage before the screen: holds the chosen face mask and the latest face results. It
 * passes its input through; captureMode is set while a captured bitmap goes through the chain.
 */
public class EffectFilter extends BaseFilter {
    public boolean captureMode;
    public J_FaceDetectorInfo faceInfo = new J_FaceDetectorInfo();
    public int pendingFaceFrames;
    public boolean faceMask;
    public int maskId;
    public int maskRows;
    public int maskCols;
    public int maskFrames;
    public Bitmap maskBitmap;
    public float maskCenterX;
    public float maskScale;
    public float maskCenterY;
}
