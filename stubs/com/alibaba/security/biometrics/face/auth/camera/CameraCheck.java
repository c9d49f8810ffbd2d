// Stand-in for Alibaba's face-liveness SDK (com.alibaba.security), which no registry serves and
// whose detector is native; the first commit holds nine of its sources, and this is one of the
// classes they use: a check that the device can film the face, with the code of what failed.
package com.alibaba.security.biometrics.face.auth.camera;

import android.os.Bundle;

public interface CameraCheck {
    int getErrorCode();

    boolean check(Bundle params);
}
