// Stand-in for Alibaba's face-liveness SDK (com.alibaba.security), which no registry serves and
// whose detector is native; the first commit holds nine of its sources, and this is one of the
// classes they use: what an auth activity reports its result code through (0 is success).
package com.alibaba.security.biometrics.auth.processor;

public interface ActivityResultListener {
    void sendResult(int resultCode);
}
