/*
 * Calls EWalletPayUtils as a host would, with a customer's ids and a callback, then drives the
 * recharge screen it starts. The balance kept by the fake e-wallet server must appear on that
 * screen. A recharge made inside heldGateways must lead to the failure screen and a recorded
 * transaction. Leaving the screens must hand the callback exactly one result and leave no
 * pay-result receiver registered.
 */
package com.mellavan.mssclient.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.ewallet.RechargeActivity;
import com.mellavan.mssclient.ewallet.RechargeFailureActivity;
import com.mellavan.mssclient.paycallback.PayResultBroadcaseReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import server.EWalletCustomers;

/**
 * A host's call for a recharge (the shop's 去充值): the recharge screen shows the balance the e-wallet
 * server keeps for the account handed over by id, and its result reaches the caller's callback once.
 */
@RunWith(RobolectricTestRunner.class)
public class EWalletPayUtilsTest {

    @Test
    public void aHostsRechargeShowsTheKeptBalanceAndAnswersTheUnpaidResultOnce() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000041", "张三", 6789);
            Activity home = app.enterEWallet(customer);
            Application application = RuntimeEnvironment.getApplication();
            List<String> results = new ArrayList<>();
            // init runs before getInstance on the same application; results::add collects each
            // result string the utility hands back.
            EWalletPayUtils.init(application);
            EWalletPayUtils.getInstance(application).goEwalletRecharge(customer.userid, customer.mobilephone, customer.accId, results::add);
            // The utility only starts the recharge screen, so the test builds it from the intent
            // that was started.
            ActivityController<RechargeActivity> recharge = Robolectric.buildActivity(RechargeActivity.class,
                    shadowOf(application).getNextStartedActivity()).setup();
            TextView balance = recharge.get().findViewById(R.id.tv_account_balance);
            // The server holds 6789 for the customer and the screen shows 67.89, a hundredth of
            // the stored amount.
            AppDriver.await(() -> "67.89".equals(balance.getText().toString()));

            AppDriver.type(recharge.get().findViewById(R.id.et_recharge_amount), "20");
            // A one-slot array lets the lambda hand back the screen it reached.
            Activity[] failure = new Activity[1];
            AppDriver.heldGateways(() -> {
                recharge.get().findViewById(R.id.btn_recharge).performClick();
                failure[0] = app.next(recharge.get());
            });
            assertTrue(failure[0] instanceof RechargeFailureActivity);
            // The typed 20 is stored as 2000, the same hundredfold scale as the balance.
            assertEquals(2000, app.ewallet.accounts.accounts.get(customer.accId).transactions.get(0).amount);
            failure[0].findViewById(R.id.btn_continue_pay).performClick();
            recharge.get().onBackPressed();
            recharge.pause().stop().destroy();
            AppDriver.settle(100);
            // Continuing from the failure screen, backing out and destroying the recharge screen
            // yield a single callback result, carrying code 4000.
            assertEquals(1, results.size());
            assertEquals("4000", com.alibaba.fastjson.JSON.parseObject(results.get(0)).getString("code"));
            assertTrue(shadowOf(application).getRegisteredReceivers().stream()
                    .noneMatch(wrapper -> wrapper.broadcastReceiver instanceof PayResultBroadcaseReceiver));
        }
    }
}
