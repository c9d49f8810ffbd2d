// Stand-in for Alibaba's face-liveness SDK (com.alibaba.security), which no registry serves and
// whose detector is native; the first commit holds nine of its sources, and this is one of the
// classes they use: what plays the check's prompt sounds.
package com.alibaba.security.biometrics.face.auth.sound;

public interface SoundPlayback {
    /** Returns in how many milliseconds the sound will have played. */
    int play(int resId);

    void stop();

    void setMuted(boolean muted);

    boolean isMuted();

    void releasePlayer();
}
