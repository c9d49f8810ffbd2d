/*
 * Checks how a pushed refuelling notice is handled, with the notification delivered through
 * JPushInterface into the app under Robolectric. Each delivery is followed by idling the main
 * looper, and the activities the app started are read from the shadow application. The first
 * notice starts the notice screen once, with the sale number from the payload; a second delivery
 * with the same value starts nothing and leaves no notification posted.
 */
package com.mellavan.mssclient.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mellavan.mssclient.noninductiveaddoil.NoticeofRefuelingActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A pushed refuelling notice reaches both receivers: its screen opens once, a repeat not at all and is cleared. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    @Test
    public void thePushedNoticeOpensOnceAndARepeatIsCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Drains the activity starts made when the app started, so that the next start seen
        // belongs to the notice.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the start's own screens
        }
        // A notice with id 7 whose payload gives type 10001 and value S7.
        JPushInterface.deliverNotification(app, 7, "{\"type\":\"10001\",\"value\":\"S7\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(NoticeofRefuelingActivity.class.getName(), notice.getComponent().getClassName());
        // The payload's value arrives as the sale number extra.
        assertEquals("S7", notice.getStringExtra("saleno"));
        // Exactly one start comes from the first notice.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // The same payload under a new id starts no screen and leaves no posted notification.
        JPushInterface.deliverNotification(app, 8, "{\"type\":\"10001\",\"value\":\"S7\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
