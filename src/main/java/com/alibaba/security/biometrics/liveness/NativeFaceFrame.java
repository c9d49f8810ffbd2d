/*
 * Adapts one native liveness result and its cropped image bytes to the FaceFrame interface. The
 * constructor does all the work. It always attaches a fresh DetectInfo, and when a result is
 * present it fills it with the face rectangle normalized to the rotated frame, two eye rectangles
 * derived from landmarks, and the result's quality and action scores. The getters only return the
 * stored values, and every image accessor returns the same cropped bytes.
 */
package com.alibaba.security.biometrics.liveness;

import android.graphics.Rect;
import android.graphics.RectF;

import com.alibaba.security.biometrics.liveness.face.DetectInfo;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.util.LogUtil;
import com.alibaba.security.facelivenessjni.FaceLivenessResult;

public class NativeFaceFrame extends FaceFrame {

    public NativeFaceFrame(FaceLivenessResult livenessResult, byte[] croppedImage, int imageWidth, int imageHeight,
                           int imageAngle) {
        this.livenessResult = livenessResult;
        this.croppedImage = croppedImage;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imageAngle = imageAngle;
        int tempWidth = imageWidth;
        int tempHeight = imageHeight;
        // At 90 or 270 degrees the frame's width and height swap, so the face rectangle is
        // normalized against the rotated size. For example, a 640x480 frame at angle 90 gives a
        // width of 480 and a height of 640, and a rect left of 120 becomes 0.25.
        if (imageAngle == 90 || imageAngle == 270) {
            tempWidth = imageHeight;
            tempHeight = imageWidth;
        }
        // DetectInfo is attached before the null check, so getFacePos and getFaceQuality still
        // have an object to read when no result was given.
        setDetectInfo(new DetectInfo());
        if (livenessResult == null) {
            return;
        }
        Rect rect = livenessResult.faceSize;
        LogUtil.d("faceSize=" + livenessResult.faceSize);
        detectInfo.setFaceSize(livenessResult.faceSize);
        RectF position = new RectF();
        // Dimensions of 1 or less skip the division, leaving the position at all zeros from the
        // empty RectF.
        if (tempWidth > 1 && tempHeight > 1) {
            position.left = (rect.left) / (tempWidth * 1.0f);
            position.right = (rect.right) / (tempWidth * 1.0f);
            position.top = (rect.top) / (tempHeight * 1.0f);
            position.bottom = (rect.bottom) / (tempHeight * 1.0f);
        }
        detectInfo.setPosition(position);
        LogUtil.d("facePosition=" + position);


        // The left eye box takes x from landmarks 8 and 12 and y from 11 and 15. It then grows on
        // each side by an eighth of its larger side and is clipped to the unrotated image bounds.
        // For example, left 100, right 140, top 200, bottom 220 gives a margin of 40/8 = 5 and a
        // box of 95, 145, 195, 225.
        Rect leftEyeRect = new Rect();
        leftEyeRect.left = (int)livenessResult.landmarks[8];
        leftEyeRect.right = (int)livenessResult.landmarks[12];
        leftEyeRect.top = (int)livenessResult.landmarks[11];
        leftEyeRect.bottom = (int)livenessResult.landmarks[15];
        int leftEyeMargin = Math.max(leftEyeRect.width(), leftEyeRect.height()) / 8;
        leftEyeRect.left = Math.max(0, (leftEyeRect.left - leftEyeMargin));
        leftEyeRect.right = Math.min(imageWidth, (leftEyeRect.right + leftEyeMargin));
        leftEyeRect.top = Math.max(0, (leftEyeRect.top - leftEyeMargin));
        leftEyeRect.bottom = Math.min(imageHeight, (leftEyeRect.bottom + leftEyeMargin));
        detectInfo.setLeftEyeRect(leftEyeRect);

        // The right eye uses landmarks 16 and 20 for x and 19 and 23 for y, with the same margin
        // and clipping.
        Rect rightEyeRect = new Rect();
        rightEyeRect.left = (int)livenessResult.landmarks[16];
        rightEyeRect.right = (int)livenessResult.landmarks[20];
        rightEyeRect.top = (int)livenessResult.landmarks[19];
        rightEyeRect.bottom = (int)livenessResult.landmarks[23];
        int rightEyeMargin = Math.max(rightEyeRect.width(), rightEyeRect.height()) / 8;
        rightEyeRect.left = Math.max(0, (rightEyeRect.left - rightEyeMargin));
        rightEyeRect.right = Math.min(imageWidth, (rightEyeRect.right + rightEyeMargin));
        rightEyeRect.top = Math.max(0, (rightEyeRect.top - rightEyeMargin));
        rightEyeRect.bottom = Math.min(imageHeight, (rightEyeRect.bottom + rightEyeMargin));
        detectInfo.setRightEyeRect(rightEyeRect);

        detectInfo.setBrightness(livenessResult.brightness);
        detectInfo.setFaceQuality(livenessResult.faceQuality);
        detectInfo.setStaticQuality(livenessResult.staticQuality);
        // The check result is stored as its numeric value, and pitch is always marked as 3D for
        // frames built here.
        detectInfo.setCheckResult(livenessResult.getCheckResult().getValue());
        detectInfo.setPitch3d(true);
        detectInfo.setPitchScore(livenessResult.pitchScore);
        detectInfo.setYawScore(livenessResult.yawScore);
        detectInfo.setMouthScore(livenessResult.mouthScore);
        detectInfo.setBlinkScore(livenessResult.blinkScore);
        detectInfo.setLandmarkScore(livenessResult.landmarkScore);
        detectInfo.setBrightDiff(livenessResult.brightDiff);
        detectInfo.setBackHightlight(livenessResult.backHightlight);
        detectInfo.setFaceSpeed(livenessResult.faceSpeed);
        detectInfo.setEc(livenessResult.ec);
        detectInfo.setEcpc(livenessResult.ecpc);
        detectInfo.setEtcc(livenessResult.etcc);
        detectInfo.setEcResult(livenessResult.ecResult);
        LogUtil.d("backHightlight=" + livenessResult.backHightlight);
    }

    @Override
    public int facesDetected() {
        if (livenessResult != null) {
            if (livenessResult.hasFace) {
                return 1;
            }
            else {
                return 0;
            }

        }
        return 0;
    }

    /**
     * Set only by the constructor; croppedImage is what every image getter below returns.
     */
    protected byte[] croppedImage;
    protected FaceLivenessResult livenessResult;
    protected int imageWidth;
    protected int imageHeight;
    protected int imageAngle;

    @Override
    public byte[] getCroppedFaceImageData() {
        return croppedImage;
    }

    /**
     * The extension and rectangle arguments in these overloads are ignored; all return the stored
     * cropped bytes unchanged.
     */
    @Override
    public byte[] getCroppedFaceImageData(int extendPixels) {
        return croppedImage;
    }

    @Override
    public byte[] getCroppedFaceImageData(Rect rect) {
        return croppedImage;
    }

    @Override
    public byte[] getCroppedFaceImageData(int extendPixels, Rect rect) {
        return croppedImage;
    }

    @Override
    public int getImageWidth() {
        return imageWidth;
    }

    @Override
    public int getImageHeight() {
        return imageHeight;
    }

    @Override
    public int getImageAngle() {
        return imageAngle;
    }

    @Override
    public RectF getFacePos() {
        if (getDetectInfo() == null) {
            return null;
        }
        return getDetectInfo().getPosition();
    }

    @Override
    public float getFaceQuality() {
        return detectInfo.getFaceQuality();
    }

    @Override
    public byte[] getImageData() {
        return croppedImage;
    }
}
