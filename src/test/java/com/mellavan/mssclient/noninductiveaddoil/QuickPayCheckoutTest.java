/*
 * Drives the quick-pay checkout end to end against the e-wallet server model in app.ewallet, whose
 * state the tests set and read directly. Each test seeds a customer, a station, two nozzles and a
 * trade through QuickPayTest.station. It then walks the screens to the checkout, pays or tries to
 * pay by one channel, and checks the screens, the order state and the balances on the server. The
 * server counts in cents and the screens in yuan, so the 30-litre trade at 789 a litre is 23670 on
 * the server and ¥236.70 on screen. Waits are on UI conditions through AppDriver.await, with fixed
 * settling only where a payment SDK works on its own thread.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.baidu.location.LocationClient;
import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.ewallet.ECouponsTest;
import com.mellavan.mssclient.ewallet.EWalletMoneyTest;
import com.mellavan.mssclient.wxapi.QuickPayWeiXinWebPayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import server.EWalletAccounts;
import server.EWalletCards;
import server.EWalletCustomers;
import server.EWalletFuelOrders;
import server.EWalletQuickPay;

/** Paying a quick-pay order at the checkout: the wallet, a fuel card, the other channels, cancelling. */
@RunWith(RobolectricTestRunner.class)
public class QuickPayCheckoutTest {

    /**
     * Clears the static location fields after every test, so a fix set by one test does not place
     * the phone in the next.
     */
    @After
    public void noFix() {
        LocationClient.latitude = null;
        LocationClient.longitude = null;
    }

    @Test
    public void theWalletPaysWithThePayPasswordAndTheResultOffersTheSurvey() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000052", "吴一", 50000);
            // Ten cents off per litre on 30 litres is 300 cents, so 23670 - 300 = 23370, shown as
            // 钱包支付¥233.70 here and as -¥3.00 on the result.
            app.ewallet.quickPay.payTypes.get(0).discountPerLitre = 10;
            // Registers "50" as a surveying organisation so the result screen can offer the survey
            // tapped at the end.
            app.ewallet.fuelOrders.surveyOrgs.add("50");
            Activity checkout = checkout(app, customer);
            // Both the discounted pay label and the 50000-cent balance as ¥500.00 are filled in
            // after the screen opens, so the test waits for both.
            AppDriver.await(() -> "钱包支付¥233.70".contentEquals(((TextView) checkout.findViewById(R.id.btn_go_pay)).getText())
                    && AppDriver.texts(checkout.getWindow().getDecorView()).contains("(可用¥500.00)"));
            checkout.findViewById(R.id.btn_go_pay).performClick();
            // The password is typed only once the keypad popup with its digit keys is showing.
            keypad();
            // 802461 is the pay password QuickPayTest.station gives the customer.
            AppDriver.typePayPassword("802461");

            Activity result = app.next(checkout);
            assertTrue(result instanceof QuickPassSuccessActivity);
            assertEquals("233.70", ((TextView) result.findViewById(R.id.tv_sftotal)).getText().toString());
            assertEquals("-¥3.00", ((TextView) result.findViewById(R.id.tv_addoil_yhtotal)).getText().toString());
            EWalletFuelOrders.Order order = app.ewallet.quickPay.orders.values().iterator().next().order;
            assertEquals(EWalletFuelOrders.State.PAID, order.state);
            // The wallet is charged the discounted 23370, leaving 26630.
            assertEquals(50000 - 23370, app.ewallet.accounts.accounts.get(customer.accId).amount);

            // The survey block shows only after the result screen has loaded, so it is waited for
            // before its button is tapped.
            AppDriver.await(() -> result.findViewById(R.id.llo_pingjia).isShown());
            result.findViewById(R.id.btn_to_evaluate).performClick();
            assertTrue(ECouponsTest.url(app.next(result)).startsWith(EW_Constant.REQUEST_ORDERSURVEYDETAILS));
        }
    }

    @Test
    public void aLowBalanceOrAWrongPayPasswordPaysNothing() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000053", "郑二", 50000);
            EWalletAccounts.Account account = app.ewallet.accounts.accounts.get(customer.accId);
            // 100 cents is below the 23670 due, so the pay tap brings up a dialog, dismissed here
            // with 取消.
            account.amount = 100;
            Activity checkout = checkout(app, customer);
            AppDriver.await(() -> AppDriver.texts(checkout.getWindow().getDecorView()).contains("(可用¥1.00)"));
            checkout.findViewById(R.id.btn_go_pay).performClick();
            AppDriver.click(AppDriver.dialogView(), "取消");

            account.amount = 50000;
            // Resuming makes the checkout read the restored balance again, which the wait for
            // ¥500.00 confirms.
            app.resume(checkout);
            AppDriver.await(() -> AppDriver.texts(checkout.getWindow().getDecorView()).contains("(可用¥500.00)"));
            checkout.findViewById(R.id.btn_go_pay).performClick();
            keypad();
            // 135790 is not the customer's pay password 802461.
            AppDriver.typePayPassword("135790");
            AppDriver.await(() -> ShadowToast.showedToast("支付密码错误"));
            // A refused password leaves the balance at 50000 and the order CONFIRMED, not PAID.
            assertEquals(50000, account.amount);
            assertEquals(EWalletFuelOrders.State.CONFIRMED, app.ewallet.quickPay.orders.values().iterator().next().order.state);
        }
    }

    @Test
    public void theWalletPaysWithoutThePasswordUnderTheFreePasswordLimit() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000056", "陈五", 50000);
            // With the free-password flag set, the pay tap pays straight away with no keypad and
            // sends an empty tradingPwd.
            customer.isFreePwd = 1;
            Activity checkout = checkout(app, customer);
            AppDriver.await(() -> AppDriver.texts(checkout.getWindow().getDecorView()).contains("(可用¥500.00)"));
            // Snapshot of the result-screen clock threads alive before paying, so the one the new
            // result screen starts can be told apart later.
            Set<Thread> clocks = clocks();
            checkout.findViewById(R.id.btn_go_pay).performClick();

            Activity result = app.next(checkout);
            assertTrue(result instanceof QuickPassSuccessActivity);
            assertEquals("", app.ewallet.last(EW_Constant.REQUEST_EWALLET_PAY).param("tradingPwd"));
            // No per-litre discount is set in this test, so the full 23670 is charged.
            assertEquals(50000 - 23670, app.ewallet.accounts.accounts.get(customer.accId).amount);
            // the result screen's clock stops once the screen is closed and destroyed
            result.findViewById(R.id.btn_back_first_page).performClick();
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(result);
            // Passes once every live clock thread was already in the snapshot, that is, the thread
            // this result screen started has ended.
            AppDriver.await(() -> clocks.containsAll(clocks()));
        }
    }

    @Test
    public void aFuelCardPaysWithThePayPassword() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000054", "王三", 50000);
            customer.unionid = "UN" + customer.mobilephone;
            // A card ending in 1234 with 30000 cents on it, linked to the customer so the checkout
            // lists it as 加油卡支付(1234).
            EWalletCards.Card card = app.ewallet.cards.card("1000115000001234", customer.certNo, customer.name,
                    customer.mobilephone, "50", 30000);
            app.ewallet.cards.link(card, customer);
            Activity checkout = checkout(app, customer);
            RecyclerView ways = checkout.findViewById(R.id.rv_pay_type);
            TextView pay = checkout.findViewById(R.id.btn_go_pay);
            // The click is inside the condition, so it is repeated on each poll until the card row
            // is listed and the pay label has switched to the card at the full ¥236.70.
            AppDriver.await(() -> AppDriver.texts(ways).contains("加油卡支付(1234)")
                    && ways.getChildAt(1).performClick() && "加油卡支付¥236.70".contentEquals(pay.getText()));
            pay.performClick();
            keypad();
            AppDriver.typePayPassword("802461");

            Activity result = app.next(checkout);
            assertTrue(result instanceof QuickPassSuccessActivity);
            // The card pays, not the wallet: 30000 - 23670 leaves 6330.
            assertEquals(30000 - 23670, card.balance);
        }
    }

    @Test
    public void ccbAlipayWechatAndDigitalRmbLeaveTheOrderUnpaidAndItIsCancelled() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000055", "冯四", 50000);
            QuickPayTest.station(app, customer);
            Activity home = NearbyStationsTest.arrive(app, customer);
            // This test keeps the home screen for reopening the unpaid order at the end, so it
            // builds the checkout itself rather than through checkout().
            Activity checkout = QuickPayTest.checkout(app, home, "1");
            RecyclerView ways = checkout.findViewById(R.id.rv_pay_type);
            AppDriver.await(() -> ways.getChildCount() > 0);
            // The single order made at the checkout; its state is read after all the channels.
            EWalletQuickPay.QuickPayOrder order = app.ewallet.quickPay.orders.values().iterator().next();

            // CCB: without its app; with it, its SDK answers unpaid
            choose(ways, 2);
            checkout.findViewById(R.id.btn_go_pay).performClick();
            AppDriver.await(() -> ShadowToast.showedToast("请先安装龙支付APP或中国建设银行APP"));
            // A launcher activity for the CCB package makes the package manager report the app as
            // installed, so the second tap gets past the install check to the SDK.
            ComponentName ccb = new ComponentName("com.ccb.loongpay", "com.ccb.loongpay.Main");
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(ccb);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(ccb, launcher);
            checkout.findViewById(R.id.btn_go_pay).performClick();
            AppDriver.await(() -> ShadowToast.getTextOfLatestToast().startsWith("未支付"));
            assertEquals("127.0.0.1", app.ewallet.last(EW_Constant.REQUEST_NAUNIFIEDORDER).param("clicentip"));

            // WeChat: its pay page sends the phone to WeChat, which is not there
            choose(ways, 3);
            checkout.findViewById(R.id.btn_go_pay).performClick();
            Activity wechat = app.next(checkout);
            assertTrue(wechat instanceof QuickPayWeiXinWebPayActivity);
            WebView page = wechat.findViewById(R.id.webview);
            // Fetches the HTML of the page the WeChat pay screen's WebView loaded last.
            String html = EWalletMoneyTest.fetch(shadowOf(page).getLastLoadedUrl(), null);
            String weixin = html.substring(html.indexOf("weixin://"), html.indexOf("\">"));
            // With activity checking on, starting an activity that nothing installed handles
            // fails, so following the link ends in the 请先安装微信 toast; checking is turned off again
            // so later starts are not affected.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, weixin);
            assertTrue(ShadowToast.showedToast("请先安装微信"));
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
            // Closes the WeChat screen so the checkout is on top again for the next channel.
            wechat.finish();

            // Alipay: its SDK asks its gateway and answers unpaid
            choose(ways, 4);
            // heldGateways returns the gateway requests made while the block runs; the Alipay
            // SDK's request must be among them.
            List<String> asked = AppDriver.heldGateways(() -> {
                checkout.findViewById(R.id.btn_go_pay).performClick();
                // Waits until the latest unified order is the Alipay one, so the earlier CCB
                // request is not taken for it.
                AppDriver.await(() -> EWalletQuickPay.ALIPAY.equals(app.ewallet.last(EW_Constant.REQUEST_NAUNIFIEDORDER).param("paycode")));
                AppDriver.settle(8000); // the SDK asks its gateway from its own thread
            });
            assertFalse(asked.isEmpty());

            // CCB digital RMB: its cashier page shows the order unpaid
            choose(ways, 5);
            checkout.findViewById(R.id.btn_go_pay).performClick();
            String cashier = ECouponsTest.url(app.next(checkout));
            assertTrue(EWalletMoneyTest.fetch(cashier, null).contains("数字人民币支付 236.70元 未支付"));
            // None of the four channels paid, so the order is still CONFIRMED.
            assertEquals(EWalletFuelOrders.State.CONFIRMED, order.order.state);

            // the e-wallet home tells of the order unpaid and opens its checkout, where leaving cancels it
            checkout.finish();
            // Back on home, the unpaid order brings up a dialog whose 去支付 reopens its checkout at
            // the full ¥236.70.
            app.resume(home);
            AppDriver.click(AppDriver.dialogView(), "去支付");
            Activity again = app.next(home);
            AppDriver.await(() -> "¥236.70".contentEquals(((TextView) again.findViewById(R.id.tv_user_sstotal)).getText()));
            // Leaving the checkout asks twice, to leave and then to cancel, before the order is
            // cancelled.
            again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            AppDriver.click(AppDriver.dialogView(), "确认离开");
            AppDriver.click(AppDriver.dialogView(), "确认取消");
            AppDriver.await(() -> ShadowToast.showedToast("订单取消成功"));
            assertEquals(EWalletFuelOrders.State.CANCELLED, order.order.state);
            // Cancelling releases the pump's trade, so it is no longer locked to this order.
            assertFalse(order.trade.locked);
        }
    }

    /** The clock threads of the result screens, alive now. */
    private static Set<Thread> clocks() {
        // Scans every live thread, so clock threads from earlier tests that are still running
        // count as well.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(QuickPassSuccessActivity.TimeThread.class::isInstance).collect(Collectors.toSet());
    }

    /** Waits for the pay password's keypad. */
    private static void keypad() throws InterruptedException {
        AppDriver.await(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // Looking for an "8" key tells the digit keypad apart from any other popup shown last.
            return popup != null && popup.isShowing() && AppDriver.find(popup.getContentView(), "8") != null;
        });
    }

    /** Taps a way to pay, scrolled into view. */
    private static void choose(RecyclerView ways, int position) throws InterruptedException {
        // Only laid-out rows have a view holder, so the list is scrolled and given 100 ms to lay
        // out before the holder at that position is looked up.
        ways.scrollToPosition(position);
        AppDriver.settle(100);
        ways.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A customer at the station of QuickPayTest, its order made, at the checkout. */
    private static Activity checkout(AppDriver app, EWalletCustomers.Customer customer) throws Exception {
        // Used by the tests that do not need the home screen afterwards; nozzle "1" is the one
        // with the trade.
        QuickPayTest.station(app, customer);
        return QuickPayTest.checkout(app, NearbyStationsTest.arrive(app, customer), "1");
    }
}
