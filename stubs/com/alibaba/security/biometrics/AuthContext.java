// Stand-in for Alibaba's face-liveness SDK (com.alibaba.security), which no registry serves and
// whose detector is native; the first commit holds nine of its sources, and this is one of the
// classes they use: one verification request, with its parameters and the callback it answers to.
package com.alibaba.security.biometrics;

import android.content.Context;
import android.os.Bundle;

public class AuthContext {
    public enum AuthType { BIO_FACE }

    public enum AuthState { PROCESSING }

    public interface AuthCallback {
        void onSuccess(Context context, Bundle data);

        void onError(Context context, int errorCode, Bundle data);

        void onMessage(Context context, String message, Bundle data);

        /** An event to record, e.g. eventId 10031 with succ and reason. */
        void doRecord(Bundle record);
    }

    private final Context context;
    private final AuthType authType;
    private final Bundle authParams;
    private final AuthCallback authCallback;
    private AuthState authState;
    private BaseAuthProcessor actualProcessor;

    public AuthContext(Context context, AuthType authType, Bundle authParams, AuthCallback authCallback) {
        this.context = context;
        this.authType = authType;
        this.authParams = authParams;
        this.authCallback = authCallback;
    }

    public Context getContext() {
        return context;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public Bundle getAuthParams() {
        return authParams;
    }

    public AuthCallback getAuthCallback() {
        return authCallback;
    }

    public void setAuthState(AuthState authState) {
        this.authState = authState;
    }

    /** The processor of the chain that took the request. */
    public void setActualProcessor(BaseAuthProcessor actualProcessor) {
        this.actualProcessor = actualProcessor;
    }
}
