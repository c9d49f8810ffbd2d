// Stand-in for Alibaba's face-liveness SDK (com.alibaba.security), which no registry serves and
// whose detector is native; the first commit holds nine of its sources, and this is one of the
// classes they use: a processor for face detection, which runs on the native detector that
// createDetector makes. Where none can be made (the device is not supported, as here) the request
// fails with 170, the code the SDK gives an unsupported device.
package com.alibaba.security.biometrics.face;

import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.BaseAuthProcessor;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

public abstract class BaseFaceAuthProcessor extends BaseAuthProcessor {

    protected abstract boolean isFaceDetectOnly(AuthContext ctx);

    protected abstract LivenessDetector createDetector(AuthContext ctx);

    @Override
    protected boolean isValidRequest(AuthContext ctx) {
        return isFaceDetectOnly(ctx);
    }

    /** With a detector, detection goes on as the camera hands it frames. */
    @Override
    protected boolean startAuth(AuthContext ctx) {
        if (createDetector(ctx) == null) {
            ctx.getAuthCallback().onError(getContext(), 170, new Bundle());
        }
        return true;
    }
}
