// Stand-in for JPush's JPushInterface (cn.jpush.android.api, not served): there is no push server,
// so init gives the app a registration id of its own (kept in preferences, announced once to the
// app's receivers as the SDK does), and deliverNotification, which a test or the start calls, hands
// the app a pushed notification through the real broadcast path: the JPush broadcast to receivers
// such as MyReceiver, and the RECEIVE_MESSAGE broadcast to its JPushMessageReceiver.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String TAG = "JPush";
    private static final String PREFERENCES = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Registers on the first call of an install: makes the id and tells the app's receivers. */
    public static synchronized void init(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (preferences.contains(KEY_REGISTRATION_ID)) {
            return;
        }
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
        preferences.edit().putString(KEY_REGISTRATION_ID, id).commit();
        if (debugMode) {
            Log.d(TAG, "registered, id " + id);
        }
        send(context, new Intent(ACTION_REGISTRATION_ID).putExtra(EXTRA_REGISTRATION_ID, id));
        send(context, new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .putExtra(JPushMessageReceiver.EXTRA_KIND, JPushMessageReceiver.KIND_REGISTER)
                .putExtra(EXTRA_REGISTRATION_ID, id));
        send(context, new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .putExtra(JPushMessageReceiver.EXTRA_KIND, JPushMessageReceiver.KIND_CONNECTED)
                .putExtra(EXTRA_CONNECTION_CHANGE, true));
    }

    /** The id init made, or "" before the app registered. */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_REGISTRATION_ID, "");
    }

    /** This stand-in shows no notifications of its own, so there is none to clear. */
    public static void clearAllNotifications(Context context) {
    }

    /**
     * Stand-in only (called by a test or the start): a notification with the given id and JSON
     * extras arrives from the push server.
     */
    public static void deliverNotification(Context context, int notificationId, String extras) {
        send(context, new Intent(ACTION_NOTIFICATION_RECEIVED)
                .putExtra(EXTRA_NOTIFICATION_ID, notificationId)
                .putExtra(EXTRA_EXTRA, extras));
        send(context, new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .putExtra(JPushMessageReceiver.EXTRA_KIND, JPushMessageReceiver.KIND_NOTIFICATION_ARRIVED)
                .putExtra(EXTRA_NOTIFICATION_ID, notificationId)
                .putExtra(EXTRA_EXTRA, extras));
    }

    private static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()).addCategory(context.getPackageName()));
    }
}
