// Stand-in for the screen JPush opens when the user taps one of its notifications (JPush is not
// served): it tells the app's receivers that the notification was opened (the NOTIFICATION_OPENED
// broadcast, and RECEIVE_MESSAGE for its JPushMessageReceiver) and closes.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.service.JPushMessageReceiver;

public class NotificationOpenedActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle notification = getIntent().getExtras();
        JPushInterface.send(this, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtras(notification));
        JPushInterface.send(this, new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE).putExtras(notification)
                .putExtra(JPushMessageReceiver.EXTRA_KIND, JPushMessageReceiver.KIND_NOTIFICATION_OPENED));
        finish();
    }
}
