/*
 * Routes a face-liveness authentication request through a chain of processors. process checks
 * whether the AuthContext fits this processor, stores it, marks it PROCESSING and calls startAuth;
 * otherwise it hands the context to the successor. startAuth either reports an early failure (an
 * unsupported device or a failed camera check) through the context's callback, or registers a
 * broadcast receiver keyed by processorKey and launches FaceLivenessActivity with the auth
 * parameters. Every path through startAuth returns true, so the successor runs only when
 * isValidRequest rejects the request.
 */
package com.alibaba.security.biometrics.auth.processor;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.broadcast.BroadcastHelper;
import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;
import com.alibaba.security.biometrics.face.auth.camera.CameraCheck;
import com.alibaba.security.biometrics.face.auth.camera.CameraCheckSelector;
import com.alibaba.security.biometrics.face.auth.util.DeviceCapability;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.util.LogUtil;

public class FaceLivenessProcessor extends AuthActivityProcessor {

    public FaceLivenessProcessor() {
        LogUtil.i("FaceLivenessProcessor: version=2.2.0.4 20191031(OPEN)");
    }

    /**
     * Accepts only a non-null context with params, of type BIO_FACE, not flagged face-detect-only,
     * with SDK_TYPE 1 or 2. Bundle.getInt yields 0 for a missing key, so a request without
     * SDK_TYPE is rejected, while a missing K_ACTION_T counts as 0 and is accepted.
     */
    @Override
    protected boolean isValidRequest(AuthContext context) {
        if (context == null || context.getAuthParams() == null) {
            return false;
        }
        if (context.getAuthType() != AuthContext.AuthType.BIO_FACE) {
            return false;
        }
        if (context.getAuthParams().getBoolean("K_FACEDETECT_ONLY")) {
            return false;
        }
        if ((context.getAuthParams().getInt("SDK_TYPE") == 2) || (context.getAuthParams().getInt("SDK_TYPE") == 1)) {
            // Only requests without an action type are handled here
            return context.getAuthParams().getInt("K_ACTION_T", 0) == 0;
        }
        return false;
    }

    @Override
    protected boolean startAuth(AuthContext context) {
        LogUtil.d("FaceLivenessProcessor.doProcess");
        // On an unsupported device two records are written in order: a navigation event with code
        // 10000, then a failure event with code 10031 and reason 170. After that, onError reports
        // the same 170, and returning true keeps the successor from being tried.
        if (!DeviceCapability.isSupported()) {
            Bundle bundle = new Bundle();
            bundle.putString("nav", context.getAuthParams().getBoolean("STEP_NAV", false)
                ? "1" : "0");
            bundle.putString("code", "10000");
            bundle.putString("eventId", "10000");
            context.getAuthCallback().doRecord(bundle);
            Bundle result = new Bundle();
            result.putInt("succ", 0);
            result.putInt("reason", 170);
            result.putString("code", "10031");
            result.putString("eventId", "10031");
            result.putInt("retry_tt", 0);
            context.getAuthCallback().doRecord(result);
            LogUtil.d("before authContext.getAuthCallback().onError");
            context.getAuthCallback().onError(getContext(), 170, new Bundle());
            LogUtil.d("after authContext.getAuthCallback().onError");
            return true;
        }
        // The back-camera configuration string is passed to DisplayUtil only when the key is
        // present.
        if (context == null || context.getAuthParams() == null || !context.getAuthParams().containsKey("K_BACK_CAMERA_CFG")) {
            LogUtil.d("no KEY_BACK_CAMERA_CFG");
        } else {
            DisplayUtil.setBackCameraConfig(context.getAuthParams().getString("K_BACK_CAMERA_CFG"));
        }
        // The camera check runs unless SHOW_CHECK_DIALOG is true; a missing key counts as false,
        // so by default it runs. On failure it writes the same two records as above, but the
        // reason and the onError code are the checker's own error code.
        if (!context.getAuthParams().getBoolean("SHOW_CHECK_DIALOG", false)) {
            CameraCheck checker = new CameraCheckSelector(context.getContext());
            if (!checker.check(context.getAuthParams())) {
                if (context != null && context.getAuthCallback() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("nav", context.getAuthParams().getBoolean("STEP_NAV", false)
                        ? "1" : "0");
                    bundle.putString("code", "10000");
                    bundle.putString("eventId", "10000");
                    context.getAuthCallback().doRecord(bundle);
                    Bundle camearReq = new Bundle();
                    camearReq.putInt("succ", 0);
                    camearReq.putInt("reason", checker.getErrorCode());
                    camearReq.putString("code", "10031");
                    camearReq.putString("eventId", "10031");
                    camearReq.putInt("retry_tt", 0);
                    context.getAuthCallback().doRecord(camearReq);
                    LogUtil.d("before authContext.getAuthCallback().onError");
                    context.getAuthCallback().onError(getContext(), checker.getErrorCode(), new Bundle());
                    LogUtil.d("after authContext.getAuthCallback().onError");
                }
                return true;
            }
        }
        // The receiver is created and registered once per processor instance. Its filter action is
        // processorKey, the same value sent to the activity as K_PROCESSOR_NAME, so broadcasts
        // tagged with that key reach this processor.
        if (receiver == null) {
            receiver = new AuthActivityProcessor.AuthBroadCastReceiver();
            IntentFilter filter = new IntentFilter(processorKey);
            BroadcastHelper.getInstance(context.getContext().getApplicationContext()).registerReceiver(receiver, filter);
        }
        context.setActualProcessor(this);
        Intent intent = new Intent();
        intent.setClassName(context.getContext(), FaceLivenessActivity.class.getName());
        // NEW_TASK lets startActivity succeed when the context it is called on is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("K_PROCESSOR_NAME", processorKey);
        intent.putExtra("KEY_FACE_PARAMS", context.getAuthParams());
        // The context is stored under the activity's class name, the same name used as the intent
        // target, before the activity is started.
        putAuthContext(FaceLivenessActivity.class.getName(), context);
        getContext().startActivity(intent);
        return true;
    }

    @Override
    public boolean process(AuthContext context) {

        boolean result = false;

        if (isValidRequest(context)) {
            setAuthContext(context);
            context.setAuthState(AuthContext.AuthState.PROCESSING);
            result = startAuth(context);

        }

        if (!result && getSuccessor() != null) {
            result = getSuccessor().process(context);
        }
        return result;
    }

}
