/*
 * Tests paying a placed shop order from the pay screen that opens after the order is submitted.
 * payScreen() builds a station with one product, enters as a shopper with a given wallet balance,
 * fills an order for one bottle and submits it. The tests then follow the wallet, WeChat and
 * Alipay channels, checking the order status, pay method and account balance kept by the
 * in-process e-wallet server. Status 01 is checked after a successful payment, and 00 stays on
 * every refused or failed attempt.
 */
package com.mellavan.mssclient.newoilstation.daocheshopfillorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.newoilstation.search.DaoSearchActivityTest;
import com.mellavan.mssclient.ewallet.RechargeActivity;
import com.mellavan.mssclient.paycallback.EwalletPayActivity;
import com.mellavan.mssclient.wxapi.WXWebOderPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import server.EWalletShop;

/** Paying a placed shop order from the pay screen the order opens. */
@RunWith(RobolectricTestRunner.class)
public class DaoChePayActivityTest {

    /** A station selling water at 1.50 a bottle, 24 in stock, and the pay screen of an order of a bottle. */
    public static Activity payScreen(AppDriver app, long walletCents) throws Exception {
        // The goods are stocked at 150 cents with 24 in stock, so one bottle shows as ¥1.50.
        EWalletShop.Station station = app.ewallet.shop.station("50001", "T01", "重庆一站");
        app.ewallet.shop.goods(station, "W001", "矿泉水", 150, 24);
        Activity home = DaoSearchActivityTest.enterAsShopper(app, "13800000041", walletCents);
        Activity fill = DaoCheShopFillOrderActivityTest.fillOrder(app, home, station, "渝A12345", 1, "水");
        AppDriver.await(() -> DaoCheShopFillOrderActivityTest.texts(fill).contains("¥1.50"));
        AppDriver.click(fill.getWindow().getDecorView(), "提交订单");
        Activity pay = app.next(fill);
        RecyclerView channels = pay.findViewById(R.id.payrecy);
        // The pay screen is ready once its three channels are listed: the wallet, then WeChat at
        // index 1 and Alipay at index 2.
        AppDriver.await(() -> channels.getChildCount() == 3);
        return pay;
    }

    /** Enters a pay password on the keypad of the password popup. */
    public static void enterPassword(String password) throws InterruptedException {
        // The keypad is the latest popup window's content, and each digit is tapped by its label.
        View keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (char digit : password.toCharArray()) {
            AppDriver.click(keypad, String.valueOf(digit));
        }
        AppDriver.settle(300);
    }

    @Test
    public void theWalletPaysTheOrder() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // 5000 cents is shown as an available amount of 50.00, which covers the order, so the
            // button reads as pay.
            Activity pay = payScreen(app, 5000);
            EWalletShop.Order order = app.ewallet.shop.orders.values().iterator().next();
            String shown = DaoCheShopFillOrderActivityTest.texts(pay);
            assertTrue(shown, shown.contains("可用金额:50.00") && shown.contains("电子钱包") && shown.contains("微信支付"));
            assertEquals("去支付", ((TextView) pay.findViewById(R.id.btn_confirm_pay)).getText().toString());

            pay.findViewById(R.id.btn_confirm_pay).performClick();
            Activity wallet = app.next(pay);
            assertTrue(wallet instanceof EwalletPayActivity);
            // The wallet pay screen shows the billno the server gave the order.
            assertEquals(order.billno, ((TextView) wallet.findViewById(R.id.tv_order_id)).getText().toString());
            wallet.findViewById(R.id.btn_go_pay).performClick();
            enterPassword("123456");
            Activity result = app.next(wallet);
            assertTrue(result instanceof PaySuccessActivity);
            AppDriver.await(() -> DaoCheShopFillOrderActivityTest.texts(result).contains("支付成功"));
            assertEquals("01", order.status);
            assertEquals(EW_Constant.PAY_WALLTER, order.payway);
            // One bottle of 150 cents is taken from 5000, leaving 4850.
            assertEquals(4850, app.ewallet.accounts.accounts.get(EW_Constant.getAccId()).amount);
        }
    }

    @Test
    public void aWrongPasswordOrTooLittleMoneyPaysNothing() throws Exception {
        try (AppDriver app = new AppDriver()) {
            Activity pay = payScreen(app, 5000);
            EWalletShop.Order order = app.ewallet.shop.orders.values().iterator().next();
            pay.findViewById(R.id.btn_confirm_pay).performClick();
            Activity wallet = app.next(pay);

            wallet.findViewById(R.id.btn_go_pay).performClick();
            // A wrong password leaves the order unpaid and opens no result screen.
            enterPassword("654321");
            assertEquals("00", order.status);
            assertNull(shadowOf(wallet).getNextStartedActivity());

            // the money went elsewhere meanwhile: the e-wallet refuses
            app.ewallet.accounts.accounts.get(EW_Constant.getAccId()).amount = 100;
            wallet.findViewById(R.id.btn_go_pay).performClick();
            enterPassword("123456");
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "温馨提示") != null);
            assertTrue(AppDriver.texts(AppDriver.dialogView()).contains("账户余额不足"));
            assertEquals("00", order.status);

            // The title bar's right button cancels the payment and closes the wallet screen.
            wallet.findViewById(R.id.tv_titlebar_right).performClick();
            assertTrue(ShadowToast.showedToast("取消支付"));
            assertTrue(wallet.isFinishing());
        }
    }

    @Test
    public void lowBalanceRechargesAndWechatOrAlipayLeaveTheOrderUnpaid() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // With 100 cents against 150 owed, the wallet channel offers a recharge instead of
            // payment and opens the recharge screen.
            Activity pay = payScreen(app, 100);
            EWalletShop.Order order = app.ewallet.shop.orders.values().iterator().next();
            assertEquals("去充值", ((TextView) pay.findViewById(R.id.btn_confirm_pay)).getText().toString());
            pay.findViewById(R.id.btn_confirm_pay).performClick();
            assertTrue(app.next(pay) instanceof RechargeActivity);

            // WeChat: its pay page, whose call to the WeChat app finds none installed
            RecyclerView channels = pay.findViewById(R.id.payrecy);
            channels.getChildAt(1).performClick();
            assertEquals("去支付", ((TextView) pay.findViewById(R.id.btn_confirm_pay)).getText().toString());
            Thread.sleep(1000); // the button takes no second tap within a second
            pay.findViewById(R.id.btn_confirm_pay).performClick();
            Activity wechat = app.next(pay);
            assertTrue(wechat instanceof WXWebOderPayActivity);
            WebView page = wechat.findViewById(R.id.webview);
            // The WeChat page loads the server's H5 pay address for the order's pre-billno.
            assertEquals(app.ewallet.url() + "/daoche/pay/wxH5?preBillno=" + order.preBillno, shadowOf(page).getLastLoadedUrl());
            // Checking activities makes the weixin link fail to resolve, since no WeChat app is
            // present, which leads to the install-WeChat toast.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=" + order.preBillno);
            assertTrue(ShadowToast.showedToast("请先安装微信"));
            wechat.finish();

            // Alipay: the SDK finds no Alipay and its gateway unreachable; the order stays unpaid
            channels.getChildAt(2).performClick();
            Thread.sleep(1000);
            int closed;
            // A free port is taken and released at once, so nothing is listening on it when it is
            // used as the proxy port.
            try (ServerSocket socket = new ServerSocket(0)) {
                closed = socket.getLocalPort();
            }
            // Pointing the HTTPS proxy at the closed port makes the payment gateway unreachable;
            // the finally block clears both properties so later tests are not affected.
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(closed));
            try {
                pay.findViewById(R.id.btn_confirm_pay).performClick();
                Activity result = app.next(pay);
                assertTrue(result instanceof PaySuccessActivity);
                // The result screen opens even for a failed payment and shows a payment-failed
                // message.
                AppDriver.await(() -> DaoCheShopFillOrderActivityTest.texts(result).contains("支付失败"));
            } finally {
                System.clearProperty("https.proxyHost");
                System.clearProperty("https.proxyPort");
            }
            // The server has received three pay-state requests, and the order is still unpaid.
            assertEquals(3, app.ewallet.received(EW_Constant.PAY_STATE).size());
            assertEquals("00", order.status);
        }
    }
}
