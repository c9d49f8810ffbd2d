// Stand-in for Alibaba's face-liveness SDK (com.alibaba.security), which no registry serves and
// whose detector is native; the first commit holds nine of its sources, and this is one of the
// classes they use: the camera set-up. A back camera config, when the request gives one, puts the
// check in rotation mode, which films with the back camera.
package com.alibaba.security.biometrics.face.auth.util;

import android.text.TextUtils;

public class DisplayUtil {
    private static String backCameraConfig;

    public static void setBackCameraConfig(String config) {
        backCameraConfig = config;
    }

    public static boolean isRotationMode() {
        return !TextUtils.isEmpty(backCameraConfig);
    }
}
