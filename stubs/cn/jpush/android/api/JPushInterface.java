// Stand-in for JPush's JPushInterface (cn.jpush.android.api, not served): there is no push server,
// so init gives the app a registration id of its own (kept in preferences, announced once to the
// app's receivers as the SDK does), and deliverNotification, which a test or the start calls, hands
// the app a pushed notification through the real broadcast path: the JPush broadcast to receivers
// such as MyReceiver, and the RECEIVE_MESSAGE broadcast to its JPushMessageReceiver. The
// notification is shown; tapping it opens NotificationOpenedActivity, which sends the opened ones.
package cn.jpush.android.api;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.HashSet;
import java.util.Set;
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
    private static final Set<Integer> shown = new HashSet<>();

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

    /** Clears the notifications this stand-in showed. */
    public static void clearAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int id : shown) {
            manager.cancel(TAG, id);
        }
        shown.clear();
    }

    /**
     * Stand-in only (called by a test or the start): a notification with the given id and JSON
     * extras arrives from the push server.
     */
    public static void deliverNotification(Context context, int notificationId, String extras) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(TAG, TAG, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(context, NotificationOpenedActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_NOTIFICATION_ID, notificationId)
                .putExtra(EXTRA_EXTRA, extras);
        manager.notify(TAG, notificationId, new NotificationCompat.Builder(context, TAG)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, notificationId, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
        shown.add(notificationId);
        send(context, new Intent(ACTION_NOTIFICATION_RECEIVED)
                .putExtra(EXTRA_NOTIFICATION_ID, notificationId)
                .putExtra(EXTRA_EXTRA, extras));
        send(context, new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .putExtra(JPushMessageReceiver.EXTRA_KIND, JPushMessageReceiver.KIND_NOTIFICATION_ARRIVED)
                .putExtra(EXTRA_NOTIFICATION_ID, notificationId)
                .putExtra(EXTRA_EXTRA, extras));
    }

    static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()).addCategory(context.getPackageName()));
    }
}
