// Stand-in for Alibaba's face-liveness SDK (com.alibaba.security), which no registry serves and
// whose detector is native; the first commit holds nine of its sources, and this is one of the
// classes they use: what the detector found in a frame.
package com.alibaba.security.biometrics.liveness.face;

import android.graphics.Rect;
import android.graphics.RectF;

public class DetectInfo {
    private Rect faceSize;
    private RectF position;
    private Rect leftEyeRect;
    private Rect rightEyeRect;
    private float brightness;
    private float faceQuality;
    private float staticQuality;
    private int checkResult;
    private boolean pitch3d;
    private float pitchScore;
    private float yawScore;
    private float mouthScore;
    private float blinkScore;
    private float landmarkScore;
    private float brightDiff;
    private float backHightlight;
    private float faceSpeed;
    private int ec;
    private int ecpc;
    private int etcc;
    private int ecResult;

    public void setFaceSize(Rect faceSize) {
        this.faceSize = faceSize;
    }

    public RectF getPosition() {
        return position;
    }

    public void setPosition(RectF position) {
        this.position = position;
    }

    public void setLeftEyeRect(Rect leftEyeRect) {
        this.leftEyeRect = leftEyeRect;
    }

    public void setRightEyeRect(Rect rightEyeRect) {
        this.rightEyeRect = rightEyeRect;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public float getFaceQuality() {
        return faceQuality;
    }

    public void setFaceQuality(float faceQuality) {
        this.faceQuality = faceQuality;
    }

    public void setStaticQuality(float staticQuality) {
        this.staticQuality = staticQuality;
    }

    public void setCheckResult(int checkResult) {
        this.checkResult = checkResult;
    }

    public void setPitch3d(boolean pitch3d) {
        this.pitch3d = pitch3d;
    }

    public void setPitchScore(float pitchScore) {
        this.pitchScore = pitchScore;
    }

    public void setYawScore(float yawScore) {
        this.yawScore = yawScore;
    }

    public void setMouthScore(float mouthScore) {
        this.mouthScore = mouthScore;
    }

    public void setBlinkScore(float blinkScore) {
        this.blinkScore = blinkScore;
    }

    public void setLandmarkScore(float landmarkScore) {
        this.landmarkScore = landmarkScore;
    }

    public void setBrightDiff(float brightDiff) {
        this.brightDiff = brightDiff;
    }

    public void setBackHightlight(float backHightlight) {
        this.backHightlight = backHightlight;
    }

    public void setFaceSpeed(float faceSpeed) {
        this.faceSpeed = faceSpeed;
    }

    public void setEc(int ec) {
        this.ec = ec;
    }

    public void setEcpc(int ecpc) {
        this.ecpc = ecpc;
    }

    public void setEtcc(int etcc) {
        this.etcc = etcc;
    }

    public void setEcResult(int ecResult) {
        this.ecResult = ecResult;
    }
}
