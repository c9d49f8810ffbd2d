// Stand-in for Alibaba's face-liveness SDK (com.alibaba.security), which no registry serves and
// whose detector is native; the first commit holds nine of its sources, and this is one of the
// classes they use: the screen that films the face for the liveness check. There is no camera or
// native detector here, so it reports at once that the device is not supported (170) and closes.
package com.alibaba.security.biometrics.face.auth;

import android.os.Bundle;

import com.alibaba.security.biometrics.auth.processor.AuthActivity;

public class FaceLivenessActivity extends AuthActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendResult(170);
    }
}
