/*
 * Runs one authentication screen that an AuthActivityProcessor launches, and sends its outcome
 * back to that processor as a broadcast. onCreate stores the screen size in the FaceAuthSession
 * singleton and reads the processor key from the intent. It then takes the AuthContext that was
 * stored under this activity's class name and starts a private HandlerThread. sendResult builds a
 * result Bundle from session state, reports the outcome and posts the broadcast to that thread,
 * addressed by the processor key. onCreate must therefore run before sendResult, and onDestroy
 * ends the thread only after any broadcast already queued.
 */
package com.alibaba.security.biometrics.auth.processor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.broadcast.BroadcastHelper;
import com.alibaba.security.biometrics.face.auth.FaceAuthSession;
import com.alibaba.security.biometrics.face.auth.report.AuthResultReporter;
import com.alibaba.security.biometrics.util.LogUtil;

public class AuthActivity extends Activity implements ActivityResultListener {

    protected BroadcastHelper broadcastHelper;
    protected AuthContext authContext;
    protected String processorName;
    protected HandlerThread handlerThread;
    protected Handler        handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = ((WindowManager)
            getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        FaceAuthSession.getInstance().setScreenWidth(display.getWidth());
        FaceAuthSession.getInstance().setScreenHeight(display.getHeight());

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // This key becomes the broadcast action in sendResultBroadcast, so it must match the
            // IntentFilter the launching processor registered; without the extra it stays null.
            processorName = getIntent().getExtras().getString("K_PROCESSOR_NAME");
        }

        // The context is removed, not read, so only the first onCreate for this class gets it. A
        // recreated instance gets null, and its sendResultBroadcast then sends nothing.
        this.authContext = AuthActivityProcessor.removeAuthContext(this.getClass().getName());

        // Broadcasts are built and sent on this thread rather than the main thread; the handler is
        // only valid after start(), which gives the thread its Looper.
        this.handlerThread = new HandlerThread(AuthActivity.class.getSimpleName());
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Quit after any broadcast already posted has been delivered.
        final HandlerThread thread = this.handlerThread;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                thread.quit();
            }
        });
    }

    @Override
    public void sendResult(int resultCode) {
        try {
            Bundle data = new Bundle();
            if (FaceAuthSession.getInstance().getResultExtras() != null) {
                data.putAll(FaceAuthSession.getInstance().getResultExtras());
            }

            if (resultCode == 0) {
                data.putInt("K_CALLBACK_TYPE", 1);
                Bundle prop = new Bundle();
                prop.putInt("succ", 1);
                prop.putInt("reason", resultCode);
                prop.putInt("retry_tt", FaceAuthSession.getInstance().getRetryTimes());
                AuthResultReporter.getInstance().reportEvent("10031", prop);
            } else {
                data.putInt("K_CALLBACK_TYPE", 2);
                data.putInt("K_CALLBACK_ERRORCODE", resultCode);

                Bundle prop = new Bundle();
                prop.putInt("succ", 0);
                prop.putInt("reason", resultCode);
                prop.putInt("retry_tt", FaceAuthSession.getInstance().getRetryTimes());

                AuthResultReporter.getInstance().reportEvent("10031", prop);
            }

            // One end time is shared by the liveness result and the detail result so both carry
            // the same value; the detail result is only updated when a liveness result exists.
            long endTime = System.currentTimeMillis();
            if (FaceAuthSession.getInstance().getLivenessResult() != null) {
                // 认证结果时间
                FaceAuthSession.getInstance().getLivenessResult().setEt(endTime);
                FaceAuthSession.getInstance().getLivenessResult().setR(resultCode);
                FaceAuthSession.getInstance().getLivenessResult().setRt(FaceAuthSession.getInstance().getRetryTimes());

                if (FaceAuthSession.getInstance().getDetailResult() != null) {
                    FaceAuthSession.getInstance().getDetailResult().setEt(endTime);
                    FaceAuthSession.getInstance().getDetailResult().setR(resultCode);
                }

                data.putSerializable("K_RESULT_DATA", FaceAuthSession.getInstance().getLivenessResult());
                data.putInt("K_RESULT_RETRYTIMES", FaceAuthSession.getInstance().getRetryTimes());
            } else {
                LogUtil.e("sendResponse FaceContext.i().getLivenessResult() is null");
            }

            // Because this second copy runs last, any session extra with the same key as a value
            // written above, such as K_CALLBACK_TYPE, replaces that value.
            if (FaceAuthSession.getInstance().getResultExtras() != null) {
                data.putAll(FaceAuthSession.getInstance().getResultExtras());
            }

            FaceAuthSession.getInstance().getStageTracker().setStage(7);
            sendResultBroadcast(data);

        } catch (Throwable e) {
            AuthResultReporter.getInstance().reportError(e);
            LogUtil.e("sendResponse error" + e.getMessage());
        } finally {
            // Only a failure closes the screen, and it does so even when building the result
            // threw; after a success the activity stays open.
            if (resultCode != 0) {
                finish();
            }
        }
    }

    public void sendResultBroadcast(final Bundle resultData) {
        // With no AuthContext there is no listener to reach, so nothing is posted.
        if (authContext == null) {
            return;
        }
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The action is the processor key, which is the only field the processor's
                    // receiver filters on.
                    Intent reslutBroadCast = new Intent(processorName);
                    if (resultData != null) {
                        reslutBroadCast.putExtra("K_CALLBACK_RESULTDATA", resultData);
                    }
                    if (broadcastHelper == null) {
                        broadcastHelper = BroadcastHelper.getInstance(getApplicationContext());
                    }
                    // falls back to a system broadcast, limited to this package, when the helper does not deliver it
                    if (!broadcastHelper.sendBroadcast(reslutBroadCast)) {
                        reslutBroadCast.setPackage(authContext.getContext().getPackageName());
                        authContext.getContext().sendBroadcast(reslutBroadCast);
                    }
                } catch (Throwable e) {
                    AuthResultReporter.getInstance().reportError(e);
                    LogUtil.e("sendResponse:" + e.getMessage());
                }
            }
        });

    }

    protected Bundle getAuthParams() {
        // Returns null when onCreate found no stored context.
        return authContext != null ? authContext.getAuthParams() : null;
    }
}
