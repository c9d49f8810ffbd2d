// Stand-in for JPush's JPushMessageReceiver (JPush is not served): a BroadcastReceiver for the
// action RECEIVE_MESSAGE that JPushInterface sends to the app, turning each broadcast into the
// callback a subclass overrides (registration, connection, notification arrived or opened).
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Only the register, connected, notification-arrived and notification-opened kinds are dispatched,
 * so this stub never calls onMessage, onCommandResult or the tag, alias and mobile-number result
 * callbacks, unlike JPush, which calls them for custom messages, commands and those operations.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    /** Which callback a RECEIVE_MESSAGE broadcast is for: one of the KIND_ values. */
    public static final String EXTRA_KIND = "cn.jpush.android.KIND";
    public static final String KIND_REGISTER = "register";
    public static final String KIND_CONNECTED = "connected";
    public static final String KIND_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String KIND_NOTIFICATION_OPENED = "notification_opened";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String kind = intent.getStringExtra(EXTRA_KIND);
        if (KIND_REGISTER.equals(kind)) {
            onRegister(context, intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (KIND_CONNECTED.equals(kind)) {
            onConnected(context, intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false));
        } else if (KIND_NOTIFICATION_ARRIVED.equals(kind)) {
            onNotifyMessageArrived(context, new NotificationMessage(
                    intent.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0),
                    intent.getStringExtra(JPushInterface.EXTRA_EXTRA)));
        } else if (KIND_NOTIFICATION_OPENED.equals(kind)) {
            onNotifyMessageOpened(context, new NotificationMessage(
                    intent.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0),
                    intent.getStringExtra(JPushInterface.EXTRA_EXTRA)));
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean connected) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
