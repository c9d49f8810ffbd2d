package com.mellavan.mssclient.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mellavan.mssclient.noninductiveaddoil.NoticeofRefuelingActivity;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationOpenedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A pushed refuelling notice: the notification shows, tapping it opens the notice, a repeat is cleared. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    @Test
    public void tappingTheNotificationOpensTheNoticeAndARepeatIsCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        JPushInterface.deliverNotification(app, 7, "{\"type\":\"10000\",\"value\":\"S7\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the arrival's own screens
        }

        shown.contentIntent.send();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationOpenedActivity.class.getName(), tapped.getComponent().getClassName());
        Robolectric.buildActivity(NotificationOpenedActivity.class, tapped).create();
        shadowOf(Looper.getMainLooper()).idle();
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(NoticeofRefuelingActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("S7", notice.getStringExtra("saleno"));

        JPushInterface.deliverNotification(app, 8, "{\"type\":\"10000\",\"value\":\"S7\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
