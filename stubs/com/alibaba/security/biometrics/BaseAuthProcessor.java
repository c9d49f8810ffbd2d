// Stand-in for Alibaba's face-liveness SDK (com.alibaba.security), which no registry serves and
// whose detector is native; the first commit holds nine of its sources, and this is one of the
// classes they use: a link in a chain of processors, each taking the requests it can handle and
// handing the others on to its successor.
package com.alibaba.security.biometrics;

import android.content.Context;

public abstract class BaseAuthProcessor {
    protected AuthContext authContext;
    private BaseAuthProcessor successor;

    public boolean process(AuthContext context) {
        boolean result = false;
        if (isValidRequest(context)) {
            setAuthContext(context);
            result = startAuth(context);
        }
        if (!result && successor != null) {
            result = successor.process(context);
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
        return successor;
    }

    public void setSuccessor(BaseAuthProcessor successor) {
        this.successor = successor;
    }

    /** The context of the request being handled. */
    public Context getContext() {
        return authContext == null ? null : authContext.getContext();
    }
}
