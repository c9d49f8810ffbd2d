package com.mellavan.mssclient.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mellavan.mssclient.ewallet.RechargeActivity;
import com.mellavan.mssclient.paycallback.PayResultBroadcaseReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Recharge from the shop's pay screen: the recharge screen's result reaches the caller's callback. */
@RunWith(RobolectricTestRunner.class)
public class EWalletPayUtilsTest {

    @Test
    public void leavingTheRechargeScreenAnswersTheCallerOnce() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> results = new ArrayList<>();
        EWalletPayUtils.init(app);
        EWalletPayUtils.getInstance(app).goEwalletRecharge("U1", "13800000000", "A1", results::add);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<RechargeActivity> recharge = Robolectric.buildActivity(RechargeActivity.class, started).setup();
        recharge.get().finish(); // back without paying
        recharge.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals("9001", com.alibaba.fastjson.JSON.parseObject(results.get(0)).getString("code"));
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(wrapper -> wrapper.broadcastReceiver instanceof PayResultBroadcaseReceiver));
    }
}
