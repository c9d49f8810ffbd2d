// Stand-in for Alibaba's face-liveness SDK (com.alibaba.security), which no registry serves and
// whose detector is native; the first commit holds nine of its sources, and this is one of the
// classes they use: the camera check in rotation mode (back camera), which DefaultCameraCheck does
// already by asking for the back camera when DisplayUtil.isRotationMode().
package com.alibaba.security.biometrics.face.auth.camera;

import android.content.Context;

public class RotationCameraCheck extends DefaultCameraCheck {

    public RotationCameraCheck(Context context) {
        super(context);
    }
}
