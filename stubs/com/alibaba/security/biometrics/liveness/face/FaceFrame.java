// Stand-in for Alibaba's face-liveness SDK (com.alibaba.security), which no registry serves and
// whose detector is native; the first commit holds nine of its sources, and this is one of the
// classes they use: one camera frame as the detector saw it.
package com.alibaba.security.biometrics.liveness.face;

import android.graphics.Rect;
import android.graphics.RectF;

public abstract class FaceFrame {
    protected DetectInfo detectInfo;

    public DetectInfo getDetectInfo() {
        return detectInfo;
    }

    public void setDetectInfo(DetectInfo detectInfo) {
        this.detectInfo = detectInfo;
    }

    public abstract int facesDetected();

    public abstract byte[] getCroppedFaceImageData();

    public abstract byte[] getCroppedFaceImageData(int extendPixels);

    public abstract byte[] getCroppedFaceImageData(Rect rect);

    public abstract byte[] getCroppedFaceImageData(int extendPixels, Rect rect);

    public abstract int getImageWidth();

    public abstract int getImageHeight();

    public abstract int getImageAngle();

    /** The face's box as fractions of the frame. */
    public abstract RectF getFacePos();

    public abstract float getFaceQuality();

    public abstract byte[] getImageData();
}
