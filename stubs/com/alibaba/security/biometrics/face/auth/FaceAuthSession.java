// Stand-in for Alibaba's face-liveness SDK (com.alibaba.security), which no registry serves and
// whose detector is native; the first commit holds nine of its sources, and this is one of the
// classes they use: the state of the face check under way, shared by its screens. The results stay
// null until a liveness check has run, which needs the native detector.
package com.alibaba.security.biometrics.face.auth;

import android.os.Bundle;

import java.io.Serializable;

public class FaceAuthSession {
    private static final FaceAuthSession instance = new FaceAuthSession();

    private int screenWidth;
    private int screenHeight;
    private int retryTimes;
    private Bundle resultExtras;
    private Result livenessResult;
    private Result detailResult;
    private final StageTracker stageTracker = new StageTracker();

    public static FaceAuthSession getInstance() {
        return instance;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    /** Extras to hand back with the result. */
    public Bundle getResultExtras() {
        return resultExtras;
    }

    public Result getLivenessResult() {
        return livenessResult;
    }

    public Result getDetailResult() {
        return detailResult;
    }

    public StageTracker getStageTracker() {
        return stageTracker;
    }

    /** A check's outcome: end time, result code and retries. */
    public static class Result implements Serializable {
        private long et;
        private int r;
        private int rt;

        public void setEt(long et) {
            this.et = et;
        }

        public void setR(int r) {
            this.r = r;
        }

        public void setRt(int rt) {
            this.rt = rt;
        }
    }

    /** How far the check has come (7: the result is sent). */
    public static class StageTracker {
        private int stage;

        public void setStage(int stage) {
            this.stage = stage;
        }
    }
}
