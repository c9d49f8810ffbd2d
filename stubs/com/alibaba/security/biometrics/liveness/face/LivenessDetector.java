// Stand-in for Alibaba's face-liveness SDK (com.alibaba.security), which no registry serves and
// whose detector is native; the first commit holds nine of its sources, and this is one of the
// classes they use: the detector that checks camera frames for a live face, and its listener.
package com.alibaba.security.biometrics.liveness.face;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;

import java.util.ArrayList;

public abstract class LivenessDetector {
    public enum DetectType { NONE, AIMLESS, DONE }

    public interface LivenessDetectListener {
        void onDetectStateChange(int state, Bundle params);

        void onDetectProgress(int actionCount, Bundle params);

        void onDetectResult(int retCode, Bundle bizData);

        /** Returns the detect type to go on with after a success; by default detection is done. */
        default DetectType onDetectSuccess(FaceFrame frame, DetectType detectType) {
            return DetectType.DONE;
        }
    }

    protected final DetectConfig config;
    protected LivenessDetectListener detectListener;

    public LivenessDetector(DetectConfig config) {
        this.config = config;
    }

    public void setDetectListener(LivenessDetectListener detectListener) {
        this.detectListener = detectListener;
    }

    public abstract String getVersion();

    public abstract String getLog();

    public abstract DetectType getCurrentDetectType();

    public abstract void changeDetectType(DetectType detectType);

    public abstract boolean init(Context context, Bundle params);

    public abstract boolean doDetect(byte[] data, int width, int height, int angle, Bundle config);

    public abstract void reset();

    public abstract void release();

    public abstract ArrayList<FaceFrame> getValidFrame();

    public abstract byte[] getOriginImage();

    public abstract byte[] getQualityImage();

    public abstract Rect getImageFaceSize();

    public abstract byte[] getGlobalImage();

    public abstract byte[] getLocalImage();
}
