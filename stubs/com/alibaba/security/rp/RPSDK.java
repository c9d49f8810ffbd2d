// Stand-in for Alibaba's real-person verification SDK (com.alibaba.security.rp.RPSDK), which no
// registry serves and whose face check needs a camera and a server. It checks no face: start()
// answers, on the main thread, with the verdict in the static setting below, which a test or the
// start sets. By default the user is taken to have left the check (AUDIT_NOT).
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPSDK {
    public enum AUDIT { AUDIT_PASS, AUDIT_FAIL, AUDIT_NOT }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String code);
    }

    /** The verdict every check ends with. */
    public static AUDIT verdict = AUDIT.AUDIT_NOT;

    public static void initialize(Context context) {
    }

    /** The verdict comes with the token it was asked for. */
    public static void start(final String token, Context context, final RPCompletedListener listener) {
        final AUDIT audit = verdict;
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuditResult(audit, token));
    }
}
