// Stand-in for Baidu push's PushManager (com.baidu.android.pushservice, not served): there is no
// push server, so it keeps whether push is switched on, in the app's preferences, as startWork,
// stopWork and resumeWork set it, and answers a bind (a channel id made once per install) or an
// unbind to the app's PushMessageReceiver. deliverMessage, which a test or the start calls, hands
// the app a pushed message through the same broadcast.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final String PREFERENCES = "baidu_push_stand_in";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_CHANNEL_ID = "channel_id";

    public static void startWork(Context context, int loginType, String apiKey) {
        setEnabled(context, true);
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String channelId = preferences.getString(KEY_CHANNEL_ID, null);
        if (channelId == null) {
            channelId = String.valueOf(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
            preferences.edit().putString(KEY_CHANNEL_ID, channelId).apply();
        }
        send(context, new Intent(PushMessageReceiver.ACTION_RECEIVE)
                .putExtra(PushMessageReceiver.EXTRA_METHOD, PushMessageReceiver.METHOD_BIND)
                .putExtra("errorCode", 0)
                .putExtra("appid", apiKey)
                .putExtra("userId", channelId)
                .putExtra("channelId", channelId)
                .putExtra("requestId", UUID.randomUUID().toString()));
    }

    public static void stopWork(Context context) {
        setEnabled(context, false);
        send(context, new Intent(PushMessageReceiver.ACTION_RECEIVE)
                .putExtra(PushMessageReceiver.EXTRA_METHOD, PushMessageReceiver.METHOD_UNBIND)
                .putExtra("errorCode", 0)
                .putExtra("requestId", UUID.randomUUID().toString()));
    }

    public static void resumeWork(Context context) {
        setEnabled(context, true);
    }

    public static boolean isPushEnabled(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, false);
    }

    /** Stand-in only (called by a test or the start): a message arrives from the push server. */
    public static void deliverMessage(Context context, String message, String customContent) {
        send(context, new Intent(PushMessageReceiver.ACTION_MESSAGE)
                .putExtra("message", message)
                .putExtra("custom_content", customContent));
    }

    private static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    private static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
