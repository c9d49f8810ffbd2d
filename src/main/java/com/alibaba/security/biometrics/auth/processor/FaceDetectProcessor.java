/*
 * Supplies a face-authentication processor with a native liveness detector set to aimless
 * detection, and reports whether a request wants face detection only. createDetector builds the
 * detector once, caches it in a field and hands the cached one to every later call. It returns
 * null on a device DeviceCapability rejects, and throws when initialisation fails. The three
 * listener callbacks have empty bodies, so detector events reaching this class change nothing.
 */
package com.alibaba.security.biometrics.auth.processor;

import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.liveness.NativeLivenessDetector;
import com.alibaba.security.biometrics.face.BaseFaceAuthProcessor;
import com.alibaba.security.biometrics.face.auth.util.DeviceCapability;
import com.alibaba.security.biometrics.liveness.face.DetectConfig;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

public class FaceDetectProcessor extends BaseFaceAuthProcessor implements LivenessDetector.LivenessDetectListener {
    // Face detect
    protected LivenessDetector detector;

    @Override
    protected boolean isFaceDetectOnly(AuthContext ctx) {
        // True only for a BIO_FACE request whose params set K_FACEDETECT_ONLY; a missing key reads
        // as false.
        return ctx != null && ctx.getAuthParams() != null && ctx.getAuthType() == AuthContext.AuthType.BIO_FACE && ctx.getAuthParams().getBoolean
                ("K_FACEDETECT_ONLY");
    }

    @Override
    protected LivenessDetector createDetector(AuthContext ctx) {
        if (DeviceCapability.isSupported()) {
            if (this.detector != null) {
                return this.detector;
            }

            DetectConfig config = new DetectConfig();
            config.setMinFaceSize(100);
            config.setTimeout(60000);
            this.detector = new NativeLivenessDetector(config);
            this.detector.setDetectListener(this);
            Bundle params = new Bundle();
            // Valid-region bounds are passed to init as fractions, 0.15 and 0.85, which leave a
            // band 0.7 wide.
            params.putFloat("validRegionTop", 0.15f);
            params.putFloat("validRegionBottom", 0.85f);
            boolean initResult = detector.init(ctx.getContext(), params);
            if (!initResult) {
                // retry once
                initResult = this.detector.init(ctx.getContext(), params);
            }

            if (initResult) {
                // A successful init is followed by a reset and a switch to AIMLESS before the
                // detector is returned.
                this.detector.reset();
                this.detector.changeDetectType(LivenessDetector.DetectType.AIMLESS);
                return this.detector;
            } else {
                // Clearing the field before throwing means the next call builds and initialises a
                // new detector instead of returning this one.
                this.detector = null;
                throw new RuntimeException("Unable to init FaceLivenessDetector");
            }
        }
        return null;
    }

    @Override
    public void onDetectStateChange(int state, Bundle params) {

    }

    @Override
    public void onDetectProgress(int actionCount, Bundle params) {
    }

    @Override
    public void onDetectResult(int retCode, Bundle bizData) {
    }
}
