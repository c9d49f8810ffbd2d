// Stand-in for Alibaba's face-liveness SDK (com.alibaba.security), which no registry serves and
// whose detector is native; the first commit holds nine of its sources, and this is one of the
// classes they use: told when a prompt sound has played.
package com.alibaba.security.biometrics.face.auth.sound;

public interface SoundCallback {
    void onFinish();
}
