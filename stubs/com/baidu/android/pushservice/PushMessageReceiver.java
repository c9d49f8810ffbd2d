// Stand-in for Baidu push's PushMessageReceiver (com.baidu.android.pushservice, not served): the
// base of the app's push receiver. PushManager reports bind and unbind results, and pushed
// messages, to it through the app's own broadcast.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    static final String EXTRA_METHOD = "method";
    static final String METHOD_BIND = "bind";
    static final String METHOD_UNBIND = "unbind";

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    /**
     * Only messages, binds and unbinds reach the app here, while Baidu's receiver also dispatches
     * tag results and notification clicks and arrivals, which this stub neither declares nor
     * delivers.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (ACTION_MESSAGE.equals(intent.getAction())) {
            onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("custom_content"));
        } else if (METHOD_BIND.equals(intent.getStringExtra(EXTRA_METHOD))) {
            onBind(context, intent.getIntExtra("errorCode", 0), intent.getStringExtra("appid"),
                    intent.getStringExtra("userId"), intent.getStringExtra("channelId"), intent.getStringExtra("requestId"));
        } else if (METHOD_UNBIND.equals(intent.getStringExtra(EXTRA_METHOD))) {
            onUnbind(context, intent.getIntExtra("errorCode", 0), intent.getStringExtra("requestId"));
        }
    }
}
