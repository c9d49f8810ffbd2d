// Stand-in for Alibaba's face-liveness SDK (com.alibaba.security), which no registry serves and
// whose detector is native; the first commit holds nine of its sources, and this is one of the
// classes they use: the settings a detector is made with.
package com.alibaba.security.biometrics.liveness.face;

public class DetectConfig {
    private int minFaceSize;
    private int timeout;

    /** The smallest face, in pixels, that counts. */
    public void setMinFaceSize(int minFaceSize) {
        this.minFaceSize = minFaceSize;
    }

    /** Milliseconds before detection gives up. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
