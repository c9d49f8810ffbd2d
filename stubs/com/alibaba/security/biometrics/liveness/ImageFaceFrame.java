// Stand-in for Alibaba's face-liveness SDK (com.alibaba.security), which no registry serves and
// whose detector is native; the first commit holds nine of its sources, and this is one of the
// classes they use: a frame made from an image the detector kept, which is the face already cut out.
package com.alibaba.security.biometrics.liveness;

import android.graphics.Rect;
import android.graphics.RectF;

import com.alibaba.security.biometrics.liveness.face.FaceFrame;

public class ImageFaceFrame extends FaceFrame {
    protected byte[] imageData;
    protected int imageWidth;
    protected int imageHeight;
    protected int imageAngle;
    protected int faceCount;

    public ImageFaceFrame(byte[] imageData, int imageWidth, int imageHeight, int imageAngle, int faceCount) {
        this.imageData = imageData;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imageAngle = imageAngle;
        this.faceCount = faceCount;
    }

    @Override
    public int facesDetected() {
        return faceCount;
    }

    @Override
    public byte[] getCroppedFaceImageData() {
        return imageData;
    }

    @Override
    public byte[] getCroppedFaceImageData(int extendPixels) {
        return imageData;
    }

    @Override
    public byte[] getCroppedFaceImageData(Rect rect) {
        return imageData;
    }

    @Override
    public byte[] getCroppedFaceImageData(int extendPixels, Rect rect) {
        return imageData;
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
        return detectInfo == null ? null : detectInfo.getPosition();
    }

    @Override
    public float getFaceQuality() {
        return detectInfo == null ? 0 : detectInfo.getFaceQuality();
    }

    @Override
    public byte[] getImageData() {
        return imageData;
    }
}
