// Stand-in for Alibaba's face-liveness SDK (com.alibaba.security), which no registry serves and
// whose detector is native; the first commit holds nine of its sources, and this is one of the
// classes they use: it would send events and errors to the SDK's server, which can't be had, so it
// logs them.
package com.alibaba.security.biometrics.face.auth.report;

import android.os.Bundle;

import com.alibaba.security.biometrics.util.LogUtil;

public class AuthResultReporter {
    private static final AuthResultReporter instance = new AuthResultReporter();

    public static AuthResultReporter getInstance() {
        return instance;
    }

    public void reportEvent(String eventId, Bundle properties) {
        LogUtil.i("event " + eventId + " " + properties);
    }

    public void reportError(Throwable error) {
        LogUtil.e("error " + error);
    }

    public void reportException(Throwable exception) {
        LogUtil.e("exception " + exception);
    }
}
