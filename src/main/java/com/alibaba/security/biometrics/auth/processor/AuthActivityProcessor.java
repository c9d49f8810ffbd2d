/*
 * Starts an activity for an authentication request and turns that activity's result broadcast into
 * calls on the request's callback. Intent extras carry only the processor key, so the AuthContext
 * is handed over through a static map keyed by activity class name. startAuth registers one
 * receiver per processor instance, filtered on that key, stores the context and launches the
 * activity. The activity removes the context from the map, and its broadcast comes back to
 * AuthBroadCastReceiver.
 */
package com.alibaba.security.biometrics.auth.processor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.BaseAuthProcessor;
import com.alibaba.security.biometrics.broadcast.BroadcastHelper;
import com.alibaba.security.biometrics.util.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

public class AuthActivityProcessor extends BaseAuthProcessor {
    protected static ConcurrentHashMap<String, AuthContext> authContextMap;
    protected              String                  processorKey;
    protected              String                  activityName;
    protected              AuthBroadCastReceiver   receiver;

    public AuthActivityProcessor() {
        // Made from the class name plus the creation time in milliseconds, and used both as the
        // receiver's filter action and as the extra the activity sends back as its broadcast
        // action.
        this.processorKey = this.getClass().getName() + "." + System.currentTimeMillis();
    }

    /**
     * Putting a second context under the same key replaces the first, and the map is only created
     * on the first put.
     */
    public static void putAuthContext(String key, AuthContext ctx) {
        LogUtil.d("putAuthContext key=" + key);
        if (authContextMap == null) {
            authContextMap = new ConcurrentHashMap<>();
        }

        authContextMap.put(key, ctx);
    }

    /**
     * Returns null when the map was never created or the key is absent, and each stored context
     * can be taken only once.
     */
    public static AuthContext removeAuthContext(String key) {
        if (authContextMap != null) {
            AuthContext authContext = authContextMap.remove(key);
            LogUtil.d("removeAuthContext return remove,ctx=" + authContext);
            return authContext;
        }

        LogUtil.d("removeAuthContext authContextMap is null");

        return null;
    }

    @Override
    protected boolean startAuth(final AuthContext ctx) {
        // The receiver is registered once per instance and reused by later startAuth calls on the
        // same processor.
        if (receiver == null) {
            receiver = new AuthBroadCastReceiver();
            IntentFilter filter = new IntentFilter(this.processorKey);
            final BroadcastHelper broadcastHelper = BroadcastHelper.getInstance(ctx.getContext().getApplicationContext());
            broadcastHelper.registerReceiver(receiver, filter);
        }

        ctx.setActualProcessor(this);
        Intent intent = new Intent();
        // activityName must equal the launched activity's getClass().getName(), because that is
        // the key the activity removes the context with.
        intent.setClassName(ctx.getContext(), activityName);
        // NEW_TASK lets startActivity succeed when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("K_PROCESSOR_NAME", this.processorKey);
        // The context is stored before the activity starts, so it is already in the map when the
        // activity's onCreate looks it up.
        putAuthContext(this.activityName, ctx);
        this.getContext().startActivity(intent);
        return true;
    }

    public class AuthBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (authContext.getAuthCallback() == null) {
                return;
            }

            if (!intent.hasExtra("K_CALLBACK_RESULTDATA")) {
                return;
            }

            Bundle resultData = intent.getBundleExtra("K_CALLBACK_RESULTDATA");

            // A missing callback type counts as success; types other than 1, 2 and 3 are ignored.
            int callbackType = resultData.getInt("K_CALLBACK_TYPE", 1);
            if (callbackType == 1) {
                authContext.getAuthCallback().onSuccess(getContext(), resultData);
                return;
            }

            if (callbackType == 2) {
                // An error broadcast with no error code is reported as -1.
                int errorCode = -1;
                if (resultData != null) {
                    errorCode = resultData.getInt("K_CALLBACK_ERRORCODE", -1);
                }
                authContext.getAuthCallback().onError(getContext(), errorCode, resultData);
                return;
            }

            if (callbackType == 3) {
                String message = null;
                if (resultData != null) {
                    message = resultData.getString("K_CALLBACK_MESSAGE", null);
                }
                authContext.getAuthCallback().onMessage(getContext(), message, resultData);
            }
        }

        @Override
        protected void finalize () throws Throwable{
            // The receiver is unregistered from the helper only when it is finalized and the
            // context is still reachable.
            if (authContext != null && authContext.getContext() != null) {
                BroadcastHelper broadcastHelper = BroadcastHelper.getInstance(authContext.getContext().getApplicationContext());
                broadcastHelper.unregisterReceiver(this);
            }

            super.finalize();
        }
    }
}
