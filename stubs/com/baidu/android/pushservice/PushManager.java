// Stand-in for Baidu push's PushManager (com.baidu.android.pushservice, not served): there is no
// push server, so it only keeps whether push is switched on, in the app's preferences, as
// startWork, stopWork and resumeWork set it.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    private static final String PREFERENCES = "baidu_push_stand_in";
    private static final String KEY_ENABLED = "enabled";

    public static void startWork(Context context, int loginType, String apiKey) {
        setEnabled(context, true);
    }

    public static void stopWork(Context context) {
        setEnabled(context, false);
    }

    public static void resumeWork(Context context) {
        setEnabled(context, true);
    }

    public static boolean isPushEnabled(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, false);
    }

    private static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }
}
