// Stand-in for JPush's NotificationMessage (JPush is not served): a pushed notification as a
// JPushMessageReceiver gets it, with the JSON extras the sender attached.
package cn.jpush.android.api;

public class NotificationMessage {

    public int notificationId;
    public String notificationExtras;

    public NotificationMessage(int notificationId, String notificationExtras) {
        this.notificationId = notificationId;
        this.notificationExtras = notificationExtras;
    }

    @Override
    public String toString() {
        return "NotificationMessage{notificationId=" + notificationId + ", notificationExtras=" + notificationExtras + "}";
    }
}
