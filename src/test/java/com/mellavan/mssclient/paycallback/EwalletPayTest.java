/*
 * Tests the host-facing call EWalletPayUtils.payEwallet, which opens a pay screen for an order the
 * wallet server has already approved and pays it from the wallet balance after the pay password.
 * Each test first enters the e-wallet and waits for the account id. It then calls pay, which
 * registers the approval on the server and makes the call. The list handed in as the callback
 * collects the JSON strings returned to the caller.
 */
package com.mellavan.mssclient.paycallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.ewallet.PaymentCodeTest;
import com.mellavan.mssclient.newoilstation.daocheshopfillorder.PaySuccessActivity;
import com.mellavan.mssclient.utils.EWalletPayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.EWalletAccounts;
import server.EWalletCustomers;

/** A host's call EWalletPayUtils.payEwallet: the wallet pays an approved order from its balance with the pay password. */
@RunWith(RobolectricTestRunner.class)
public class EwalletPayTest {

    @Test
    public void theWalletPaysTheOrderWithThePayPassword() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000031", "王五", 5000);
            customer.payPassword = "123456";
            Activity home = app.enterEWallet(customer);
            // payEwallet is called only once the wallet's account id has been stored.
            AppDriver.await(() -> customer.accId.equals(EW_Constant.getAccId()));
            Activity pay = pay(app, home, customer, 1234, new ArrayList<>());
            // 1234 cents shows as 12.34, with the bill number DC0001 beside it.
            assertEquals("12.34", ((TextView) pay.findViewById(R.id.tv_order_no)).getText().toString());
            assertEquals("DC0001", ((TextView) pay.findViewById(R.id.tv_order_id)).getText().toString());

            pay.findViewById(R.id.btn_go_pay).performClick();
            PaymentCodeTest.typePassword("123456");
            Activity paid = app.next(pay);
            assertTrue(paid instanceof PaySuccessActivity);
            assertEquals("DC0001", paid.getIntent().getStringExtra("billNo"));
            EWalletAccounts.Account account = app.ewallet.accounts.accounts.get(customer.accId);
            assertEquals(5000 - 1234, account.amount);
            // The transaction carries the approval id AP1 as its trade number.
            assertEquals("AP1", account.transactions.get(0).tradeNo);
        }
    }

    @Test
    public void aWrongPasswordOrALowBalanceDoesNotPayAndClosingAnswersTheCaller() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // A 1000-cent balance is below the 1234 due, which sets up the low-balance case.
            EWalletCustomers.Customer customer = app.walletCustomer("13800000032", "赵六", 1000);
            customer.payPassword = "123456";
            Activity home = app.enterEWallet(customer);
            AppDriver.await(() -> customer.accId.equals(EW_Constant.getAccId()));
            List<String> results = new ArrayList<>();
            Activity pay = pay(app, home, customer, 1234, results);

            pay.findViewById(R.id.btn_go_pay).performClick();
            // A wrong password: the pay request is sent and refused, and the screen stays open for
            // another try.
            PaymentCodeTest.typePassword("111111");
            AppDriver.await(() -> app.ewallet.last(EW_Constant.REQUEST_EWALLET_PAY) != null);
            // Gives the refusal half a second to arrive before checking that the screen is still
            // open.
            AppDriver.settle(500);
            assertFalse(pay.isFinishing());
            pay.findViewById(R.id.btn_go_pay).performClick();
            PaymentCodeTest.typePassword("123456");
            // With the right password the request reaches the balance check, which refuses with
            // 账户余额不足.
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "账户余额不足") != null);
            assertEquals(1000, app.ewallet.accounts.accounts.get(customer.accId).amount);
            assertTrue(app.ewallet.accounts.accounts.get(customer.accId).transactions.isEmpty());

            AppDriver.click(AppDriver.dialogView(), "确定");
            // Closing the pay screen answers the caller once, with code 9001 in the JSON.
            AppDriver.click(pay.getWindow().getDecorView(), "关闭");
            AppDriver.await(() -> results.size() == 1);
            assertEquals("9001", JSON.parseObject(results.get(0)).getString("code"));
            assertTrue(pay.isFinishing());
        }
    }

    /** The host's call, as the shop makes its own: the approval is the JSON its prepay answered. */
    private static Activity pay(AppDriver app, Activity from, EWalletCustomers.Customer customer, int cents,
                                List<String> results) throws Exception {
        // Registers approval AP1 for the amount with a no-op callback; the approval JSON passed
        // below names the same id.
        app.ewallet.payCodes.approve("AP1", cents, () -> { });
        // init is given the application before getInstance is used.
        EWalletPayUtils.init(RuntimeEnvironment.getApplication());
        EWalletPayUtils.getInstance(from).payEwallet(customer.userid, customer.mobilephone, "DC0001",
                "{\"approveId\":\"AP1\"}", cents, results::add);
        Activity pay = app.next(from);
        assertNotNull(pay.findViewById(R.id.btn_go_pay));
        return pay;
    }
}
