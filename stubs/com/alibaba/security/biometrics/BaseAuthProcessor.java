// Stand-in for Alibaba's face-liveness SDK (com.alibaba.security), which no registry serves and
// whose detector is native; the first commit holds nine of its sources, and this is one of the
// classes they use: a processor taking the requests it can handle. The code chains none, so a
// processor has no successor.
package com.alibaba.security.biometrics;

import android.content.Context;

public abstract class BaseAuthProcessor {
    protected AuthContext authContext;

    public boolean process(AuthContext context) {
        boolean result = false;
        if (isValidRequest(context)) {
            setAuthContext(context);
            result = startAuth(context);
        }
        return result;
    }

    protected boolean isValidRequest(AuthContext context) {
        return context != null;
    }

    protected abstract boolean startAuth(AuthContext context);

    public void setAuthContext(AuthContext authContext) {
        this.authContext = authContext;
    }

    public BaseAuthProcessor getSuccessor() {
        return null;
    }

    /** The context of the request being handled. */
    public Context getContext() {
        return authContext == null ? null : authContext.getContext();
    }
}
