// Stand-in for Alibaba's face-liveness SDK (com.alibaba.security), which no registry serves and
// whose detector is native; the first commit holds nine of its sources, and this is one of the
// classes they use: the native detector's answer for a frame, whose fields the native code fills.
package com.alibaba.security.facelivenessjni;

import android.graphics.Rect;

public class FaceLivenessResult {
    public boolean hasFace;
    public Rect faceSize;
    public int faceLeft;
    public int faceTop;
    public int faceWidth;
    /** x, y pairs of the face's landmark points. */
    public float[] landmarks;
    public float brightness;
    public float faceQuality;
    public float staticQuality;
    public float pitchScore;
    public float yawScore;
    public float mouthScore;
    public float blinkScore;
    public float landmarkScore;
    public float brightDiff;
    public float backHightlight;
    public float faceSpeed;
    public int ec;
    public int ecpc;
    public int etcc;
    public int ecResult;
    /** The kept images of the face, each imageWidth x imageHeight. */
    public byte[][] images;
    public int imageWidth;
    public int imageHeight;
    public CheckResult checkResult = new CheckResult();

    public CheckResult getCheckResult() {
        return checkResult;
    }

    /** The outcome code of the frame's checks. */
    public static class CheckResult {
        public int value;

        public int getValue() {
            return value;
        }
    }

    /** What the native detector is told to check. */
    public static class ProcessConfig {
    }

    /** A frame handed to the native detector. */
    public static class FaceFrameData {
    }

    /** An image handed to the native detector. */
    public static class FaceImageInfo {
    }
}
