/*
 * Implements the LivenessDetector operations in native code, with Java holding shared state fields
 * and one private success handler. The static initializer loads the native library once, when the
 * class is first initialized, and every native method depends on it. handleDetectSuccess takes a
 * successful result and passes it to the native b. It then records the face rectangle and the two
 * returned images as frames, and lets the detect listener choose the next detection type.
 */
package com.alibaba.security.biometrics.liveness;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;

import com.alibaba.security.biometrics.liveness.face.DetectConfig;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.alibaba.security.biometrics.util.LogUtil;
import com.alibaba.security.facelivenessjni.FaceLivenessResult;

import java.util.ArrayList;

public class NativeLivenessDetector extends LivenessDetector {

    static {
        // If the library cannot be loaded, class initialization fails with UnsatisfiedLinkError,
        // so no instance can exist without it.
        System.loadLibrary("FaceLivenessOpen-release_alijtca_plus");
    }

    protected DetectType detectType;

    protected String logInfo;

    protected Bundle params;

    protected ArrayList<FaceFrame> validFrames;

    protected byte[] originImage;

    protected Rect faceRect;

    protected byte[] qualityImage;

    protected byte[] globalImage;

    protected byte[] localImage;

    private boolean initialized;

    protected int actionIndex = 0;

    protected int stepIndex = 0;

    protected int retryCount = 0;

    public NativeLivenessDetector(DetectConfig config) {
        super(config);
    }

    /**
     * Expects result.images to hold at least two entries. Each success replaces validFrames with a
     * new two-element list, dropping earlier frames.
     */
    private void handleDetectSuccess(NativeFaceFrame frame, FaceLivenessResult result) {
        LogUtil.d("FaceLivenessDetector tLivenessResult.DetectState.DETECT_STATE_SUC, livenessResult=" + result);
        b(result);
        // The rectangle is square, using faceWidth for both sides. For example, left 50, top 80
        // and width 100 give Rect(50, 80, 150, 180).
        faceRect = new Rect(result.faceLeft, result.faceTop, result.faceLeft + result.faceWidth,
            result.faceTop + result.faceWidth);
        validFrames = new ArrayList<>();
        // Both frames use the result's shared width and height with angle 0.
        ImageFaceFrame firstFrame = new ImageFaceFrame(result.images[0], result.imageWidth, result.imageHeight, 0, 1);
        validFrames.add(firstFrame);
        ImageFaceFrame secondFrame = new ImageFaceFrame(result.images[1], result.imageWidth, result.imageHeight, 0, 1);
        validFrames.add(secondFrame);
        if (detectListener != null) {
            DetectType type = detectListener.onDetectSuccess(frame, detectType);
            // DONE and NONE stop the switch; any other type the listener returns becomes the new
            // detection type. Without a listener the type stays unchanged.
            if (type != DetectType.DONE && type != DetectType.NONE) {
                changeDetectType(type);
            }
        }
    }

    @Override
    public native String getVersion();

    @Override
    public native String getLog();

    @Override
    public native DetectType getCurrentDetectType();

    @Override
    public native void changeDetectType(DetectType detectType);

    @Override
    public native boolean init(Context context, Bundle params);

    @Override
    public native boolean doDetect(byte[] data, int width, int height, int angle, Bundle config);

    @Override
    public native void reset();

    @Override
    public native void release();

    @Override
    public native ArrayList<FaceFrame> getValidFrame();

    private native void a(FaceLivenessResult result);

    private native void b(FaceLivenessResult result);

    private native void c(FaceLivenessResult result);

    protected native FaceLivenessResult.ProcessConfig a(DetectType detectType);

    public native int b(Context context);

    protected native String a(Context context);

    protected native int a(FaceLivenessResult.FaceFrameData faceData);

    protected native int a(FaceLivenessResult.FaceImageInfo frameImageInfo);

    protected native void a(int version, int subVersion);

    protected native int a(String sdkName, Context context);

    native String a(String content, String logType, Context context);

    protected native boolean a(Context context, String key, String openness);

    protected native boolean a(byte[] nv21, int savedImages, int angle, int i, FaceLivenessResult result);

    @Override
    public native byte[] getOriginImage();

    @Override
    public native byte[] getQualityImage();

    @Override
    public native Rect getImageFaceSize();

    @Override
    public native byte[] getGlobalImage();

    @Override
    public native byte[] getLocalImage();

}
