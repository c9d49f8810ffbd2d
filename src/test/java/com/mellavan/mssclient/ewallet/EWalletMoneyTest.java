/*
 * Drives the e-wallet money screens through the UI under Robolectric, against the e-wallet server
 * that AppDriver holds. Each test seeds a customer and an account on the server and walks from the
 * launcher. It then checks both what the screens show and what the server's records hold
 * afterwards. The server keeps amounts in cents and the screens show yuan, so 12345 appears as
 * "123.45". The static helpers reach the wallet overview, read and scroll the account-detail list,
 * unwrap the web page screen's view, call its script bridge and fetch pages over HTTP. Several
 * tests stop the server last to check how a lost connection is reported.
 */
package com.mellavan.mssclient.ewallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.noninductiveaddoil.ArriveStationAddOilActivity;
import com.mellavan.mssclient.view.ProgressWebView;
import com.mellavan.mssclient.view.piewview.PieView;
import com.mellavan.mssclient.view.widget.materialrefreshlayout.MaterialRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import server.EWalletAccounts;
import server.EWalletCustomers;
import server.EWalletServer;

/**
 * The balance and history, recharging, asking for the balance back and the
 * fuel-card transfer pages show and change what the e-wallet server keeps; and the wallet screens
 * nothing starts, opened from an intent.
 */
@RunWith(RobolectricTestRunner.class)
public class EWalletMoneyTest {

    @Test
    public void theHistoryShowsTheTradesKeptWithTheirDetailAndAnUnpaidRechargeIsUrged() throws Exception {
        // The try-with-resources makes the driver's close run even when an assertion fails midway.
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000031", "张三", 12345);
            EWalletAccounts.Account account = app.ewallet.accounts.accounts.get(customer.accId);
            // One settled charge of 5000 cents raises the balance from 12345 to 17345, which the
            // account row shows as 173.45; the second charge of 2000 is left unpaid and does not
            // touch the balance.
            app.ewallet.accounts.settle(account, app.ewallet.accounts.charge(account, 5000, "05001203"));
            EWalletAccounts.Transaction unpaid = app.ewallet.accounts.charge(account, 2000, "05001203");
            Activity wallet = wallet(app, customer);
            wallet.findViewById(R.id.llo_my_account).performClick();
            Activity detail = app.next(wallet);
            // The list holds the account row plus one row per trade, so a count of 3 means both
            // trades have loaded.
            AppDriver.await(() -> rows(detail) == 3);
            // The account total and the fund account both read 173.45 and the discount account
            // 0.00, so the unpaid 20.00 is not counted in any of them.
            assertEquals("全部\n›\n173.45\n冻结金额：0.00元\n资金账户(元)\n173.45\n冻结：0.00元\n优惠账户(元)\n0.00\n冻结：0.00元\n充值\n",
                    AppDriver.texts(row(detail, 0)));
            // Trades are listed newest first: row 1 is the later, unpaid charge marked as still
            // recharging, and row 2 is the settled one, whose recharging label is hidden.
            assertNotNull(AppDriver.find(row(detail, 1), "+20.00元"));
            assertNotNull(AppDriver.find(row(detail, 1), "充值中"));
            assertNotNull(AppDriver.find(row(detail, 2), "+50.00元"));
            assertEquals(View.GONE, row(detail, 2).findViewById(R.id.tv_recharging).getVisibility());

            row(detail, 2).performClick();
            Activity bill = app.next(detail);
            // The bill screen fills its fields after its request returns, so the amount is awaited
            // before the other fields are read.
            AppDriver.await(() -> "+50.00".equals(text(bill, R.id.tv_cousumer_account)));
            assertEquals("充值", text(bill, R.id.tv_consume_type));
            assertEquals("支付宝", text(bill, R.id.tv_payment_type));
            // The settled charge was created first, so it sits at index 0 of the account's
            // transactions and is the bill now open.
            String tradeNo = account.transactions.get(0).tradeNo;
            // The trade number is masked to its first four characters plus seven asterisks and a
            // prompt; tapping the QR icon opens a screen with the full number.
            assertEquals(tradeNo.substring(0, 4) + "*******点击查看订单号", text(bill, R.id.tv_orderno_qrcode));
            bill.findViewById(R.id.iv_orderno_qrcode).performClick();
            assertEquals(tradeNo, text(app.next(bill), R.id.tv_order_no));

            // An unsettled charge opens its own screen, showing the amount still to be credited,
            // instead of the bill.
            row(detail, 1).performClick();
            Activity unsettled = app.next(detail);
            assertEquals("充值金额：20.00元", text(unsettled, R.id.tv_recharge_account));
            unsettled.findViewById(R.id.btn_to_urge).performClick();
            // The message view appears once the urge request is answered; by then the server has
            // flagged the transaction as urged and the button is left disabled.
            AppDriver.await(() -> unsettled.findViewById(R.id.tv_message).getVisibility() == View.VISIBLE);
            assertTrue(unpaid.urged);
            assertFalse(unsettled.findViewById(R.id.btn_to_urge).isEnabled());
        }
    }

    @Test
    public void theHistoryFiltersPaymentsAndAPaidRechargeOrAStoppedServerIsReported() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // A 500-cent balance with one unpaid charge of 2000 gives a list of the account row
            // plus one trade.
            EWalletCustomers.Customer customer = app.walletCustomer("13800000032", "李四", 500);
            EWalletAccounts.Account account = app.ewallet.accounts.accounts.get(customer.accId);
            EWalletAccounts.Transaction recharge = app.ewallet.accounts.charge(account, 2000, "05001203");
            Activity wallet = wallet(app, customer);
            // Tapping the balance text opens the same account detail as tapping the account row in
            // the first test.
            wallet.findViewById(R.id.tv_account_no).performClick();
            Activity detail = app.next(wallet);
            AppDriver.await(() -> rows(detail) == 2);

            // Picking 支出 from the filter dialog requeries with dynamicType 2 and leaves only the
            // account row, since this customer has no payments; picking 充值 brings the recharge row
            // back.
            detail.findViewById(R.id.llo_account_type1).performClick();
            AppDriver.click(AppDriver.dialogView(), "支出");
            AppDriver.await(() -> rows(detail) == 1);
            assertEquals("2", app.ewallet.last(EW_Constant.REQUEST_QUERY_TRANSACTION).param("dynamicType"));
            detail.findViewById(R.id.llo_account_type1).performClick();
            AppDriver.click(AppDriver.dialogView(), "充值");
            AppDriver.await(() -> rows(detail) == 2);

            // paid while the screen was open: nothing is left to urge
            row(detail, 1).performClick();
            Activity unsettled = app.next(detail);
            // The charge is settled after the screen has opened, so the screen still offers
            // urging, but the server answers that nothing awaits crediting and the button stays
            // enabled.
            app.ewallet.accounts.settle(account, recharge);
            unsettled.findViewById(R.id.btn_to_urge).performClick();
            AppDriver.await(() -> ShadowToast.showedToast("没有待到账的充值"));
            assertTrue(unsettled.findViewById(R.id.btn_to_urge).isEnabled());

            // With the server stopped, the screen is resumed and a pull-to-refresh is forced; the
            // failed request surfaces as a toast that begins with the exception's class name.
            app.ewallet.stop();
            app.resume(detail);
            ((MaterialRefreshLayout) detail.findViewById(R.id.refresh)).autoRefresh();
            AppDriver.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("java.net.ConnectException"));
        }
    }

    @Test
    public void aRechargeOrderIsPaidThroughAlipayWhichAnswersUnpaid() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000033", "王五", 12345);
            EWalletAccounts.Account account = app.ewallet.accounts.accounts.get(customer.accId);
            Activity wallet = wallet(app, customer);
            wallet.findViewById(R.id.llo_go_recharge).performClick();
            Activity recharge = app.next(wallet);
            assertEquals("123.45", text(recharge, R.id.tv_account_balance));
            ((View) AppDriver.find(recharge.findViewById(R.id.rv_recharge_amount), "100元").getParent().getParent()).performClick();
            // A one-slot array lets the lambda hand back the screen that follows, since a lambda
            // cannot assign a local variable of the enclosing method.
            Activity[] result = new Activity[1];
            // The list that heldGateways returns is checked for a CONNECT request line to Alipay's
            // mobile gateway on port 443, showing the payment went out there.
            List<String> asked = AppDriver.heldGateways(() -> {
                recharge.findViewById(R.id.btn_recharge).performClick();
                result[0] = app.next(recharge);
            });
            // Choosing 100元 creates an order of 10000 cents on the server before paying, and its
            // trade number is the btradeNo sent in the unified-order request.
            EWalletAccounts.Transaction order = account.transactions.get(0);
            assertEquals(10000, order.amount);
            assertEquals(order.tradeNo, app.ewallet.last(EW_Constant.REQUEST_NAUNIFIEDORDER).param("btradeNo"));
            assertTrue(asked.toString(), asked.contains("CONNECT mobilegw.alipay.com:443 HTTP/1.1"));
            // Alipay answers unpaid, so the failure screen follows; the order keeps trade type 17
            // and the balance stays at 12345 cents.
            assertTrue(result[0] instanceof RechargeFailureActivity);
            assertNotNull(AppDriver.find(result[0].getWindow().getDecorView(), "充值失败"));
            assertEquals("17", order.tradeType);
            assertEquals(12345, account.amount);
            // 继续支付 only closes the failure screen, leaving the recharge screen open underneath.
            AppDriver.click(result[0].getWindow().getDecorView(), "继续支付");
            assertTrue(result[0].isFinishing());
            assertFalse(recharge.isFinishing());
        }
    }

    @Test
    public void aRechargeNeedsAnAmountWaitsForAPendingRefundAndReportsAStoppedServer() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000034", "赵六", 800);
            Activity home = app.enterEWallet(customer);
            // The 800-cent balance shows on the home screen as 8.00 once it has loaded.
            AppDriver.await(() -> "8.00".equals(text(home, R.id.tv_account_info)));
            // A refund at auditstate 1 makes the recharge button show the pending-refund dialog
            // instead of opening the recharge screen; cancelling the refund there lets the next
            // tap through.
            app.ewallet.accounts.refund(customer).auditstate = 1;
            home.findViewById(R.id.btn_account_recharge).performClick();
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "您的账户有一笔退款正在处理中，暂不能使用") != null);
            AppDriver.click(AppDriver.dialogView(), "取消退款");
            AppDriver.await(() -> ShadowToast.showedToast("退款申请已取消"));

            home.findViewById(R.id.btn_account_recharge).performClick();
            Activity recharge = app.next(home);
            // With no amount chosen, and again with 0 typed, the screen refuses locally with the
            // same toast.
            recharge.findViewById(R.id.btn_recharge).performClick();
            assertEquals("请选择或输入充值金额", ShadowToast.getTextOfLatestToast());
            AppDriver.type(recharge.findViewById(R.id.et_recharge_amount), "0");
            recharge.findViewById(R.id.btn_recharge).performClick();
            assertEquals("请选择或输入充值金额", ShadowToast.getTextOfLatestToast());

            // 0.5 passes the local check, so a request is made to the stopped server; its error
            // reaches a toast and no transaction is created.
            app.ewallet.stop();
            AppDriver.type(recharge.findViewById(R.id.et_recharge_amount), "0.5");
            recharge.findViewById(R.id.btn_recharge).performClick();
            AppDriver.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Failed to connect"));
            assertTrue(app.ewallet.accounts.accounts.get(customer.accId).transactions.isEmpty());
        }
    }

    @Test
    public void theBalanceIsAskedBackOnTheRefundPageWhichHoldsRechargingUntilCancelled() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000035", "孙七", 12345);
            Activity wallet = wallet(app, customer);
            wallet.findViewById(R.id.llo_my_account).performClick();
            Activity detail = app.next(wallet);
            // The titlebar's 申请退款 entry appears only once the balance has loaded; with a zero
            // balance it stays hidden, as the next test checks.
            AppDriver.await(() -> detail.findViewById(R.id.tv_titlebar_right).getVisibility() == View.VISIBLE);
            AppDriver.click(detail.getWindow().getDecorView(), "申请退款");
            Activity page = app.next(detail);
            // The page URL carries the customer's csrSmy, accId and userid plus orgcode 50; its
            // trailing time parameter changes on every load, so it is stripped before comparing.
            String url = shadowOf(web(page)).getLastLoadedUrl();
            assertEquals(EW_Constant.BASE_QUANGUO_URL + "refundInfo/refundInfo.action?csrsmy=" + customer.csrSmy + "&accid="
                    + customer.accId + "&userid=" + customer.userid + "&orgcode=50", url.replaceAll("&time=\\d+$", ""));
            // fetch loads the URL as the web view would: a plain GET shows the refundable 123.45,
            // and a POST with apply=1 submits the refund.
            assertTrue(fetch(url, null).contains("孙七 可退余额 123.45元"));
            // the page's form is sent, then the page hands back to the wallet
            assertTrue(fetch(url, "apply=1").contains("退款申请已提交"));
            EWalletAccounts.Refund refund = app.ewallet.accounts.refunds.get(0);
            // The newly submitted refund starts at auditstate 0.
            assertEquals(0, refund.auditstate);
            // backToWallet, called as the page's script would call it, finishes the page.
            invoke(page, "backToWallet");
            assertTrue(page.isFinishing());

            // With a refund under review, the account row's recharge button opens a dialog
            // offering to view or to cancel it.
            row(detail, 0).findViewById(R.id.btn_recharge_2).performClick();
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "查看退款") != null);
            assertNotNull(AppDriver.find(AppDriver.dialogView(), "您有一笔退款申请正在审核，暂不能使用"));
            AppDriver.click(AppDriver.dialogView(), "查看退款");
            Activity again = app.next(detail);
            // 查看退款 reloads the refund page with the same parameters and only a fresh time value.
            assertTrue(shadowOf(web(again)).getLastLoadedUrl().startsWith(url.replaceAll("&time=\\d+$", "&time=")));
            invoke(again, "webViewBack");
            assertTrue(again.isFinishing());

            row(detail, 0).findViewById(R.id.btn_recharge_2).performClick();
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "取消退款") != null);
            // Cancelling moves the refund to auditstate 5, after which the recharge button opens
            // RechargeActivity directly.
            AppDriver.click(AppDriver.dialogView(), "取消退款");
            AppDriver.await(() -> ShadowToast.showedToast("退款申请已取消"));
            assertEquals(5, refund.auditstate);
            row(detail, 0).findViewById(R.id.btn_recharge_2).performClick();
            assertTrue(app.next(detail) instanceof RechargeActivity);
        }
    }

    @Test
    public void anEmptyAccountAsksNoRefundAndARefundAlreadyClosedIsNotCancelled() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000036", "周八", 0);
            Activity wallet = wallet(app, customer);
            wallet.findViewById(R.id.llo_my_account).performClick();
            Activity detail = app.next(wallet);
            // A zero balance shows as 0.00元, and the refund entry stays hidden.
            AppDriver.await(() -> "0.00元".equals(text(detail, R.id.tv_account_yue_1)));
            assertEquals(View.GONE, detail.findViewById(R.id.tv_titlebar_right).getVisibility());

            // The refund is created after the page has loaded, yet the recharge button still finds
            // it and offers cancelling.
            EWalletAccounts.Refund refund = app.ewallet.accounts.refund(customer);
            row(detail, 0).findViewById(R.id.btn_recharge_2).performClick();
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "取消退款") != null);
            // The refund is closed at auditstate 5 before the cancel is confirmed, so the server
            // refuses and the failure toast shows.
            refund.auditstate = 5; // cancelled meanwhile from another phone
            AppDriver.click(AppDriver.dialogView(), "取消退款");
            AppDriver.await(() -> ShadowToast.showedToast("退款申请取消失败"));
        }
    }

    @Test
    public void theFuelCardTransferPagesAreOpenedForTheCustomerTheServerReadsFromTheirAddress() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000037", "吴九", 100);
            // is_card_wallet set to 1 makes the wallet overview show the fuel-card transfer row.
            app.ewallet.params.put("is_card_wallet", "1");
            Activity wallet = wallet(app, customer);
            AppDriver.await(() -> wallet.findViewById(R.id.llo_gas_card_transfer).isShown());
            wallet.findViewById(R.id.llo_gas_card_transfer).performClick();
            Activity transfer = app.next(wallet);
            // Each of the two rows opens the web page screen with its own title in the name extra
            // and its own action URL.
            int[] rows = {R.id.llo_gas_card_transfer, R.id.llo_transfer_record};
            String[] pages = {EW_Constant.BASE_QUANGUO_URL + "api/newtransfer.action?data=",
                    EW_Constant.BASE_QUANGUO_URL + "api/looktransfer.action?data="};
            for (int i = 0; i < rows.length; i++) {
                transfer.findViewById(rows[i]).performClick();
                Activity page = app.next(transfer);
                assertEquals(i == 0 ? "油卡转账" : "转账记录", page.getIntent().getStringExtra("name"));
                String url = shadowOf(web(page)).getLastLoadedUrl();
                assertTrue(url, url.startsWith(pages[i]));
                // The data parameter is turned back by EWalletServer.untransposed into JSON that
                // holds the customer's orgCode as prov, its certNo and its csrSmy.
                JsonObject sent = JsonParser.parseString(EWalletServer.untransposed(url.substring(pages[i].length()))).getAsJsonObject();
                assertEquals(customer.orgCode, sent.get("prov").getAsString());
                assertEquals(customer.certNo, sent.get("certno").getAsString());
                assertEquals(customer.csrSmy, sent.get("csrsmy").getAsString());
                invoke(page, "backToWallet");
                assertTrue(page.isFinishing());
            }
        }
    }

    @Test
    public void theScreensNothingStartsOpenTheWalletTheAccountChartAndTheStation() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000038", "郑十", 4200);
            Activity home = app.enterEWallet(customer);
            // These screens are opened straight from intents rather than from a button in the app.
            Activity jump = app.show(new Intent(home, JumpToEwalletActivity.class));
            AppDriver.click(jump.getWindow().getDecorView(), "进入石化钱包");
            Activity wallet = app.next(jump);
            // The jump screen's button reaches the wallet overview, which shows the 4200-cent
            // balance as 42.00.
            AppDriver.await(() -> "42.00".equals(text(wallet, R.id.tv_account_no)));
            assertEquals("郑十", text(wallet, R.id.tv_username));

            Activity chart = app.show(new Intent(home, EwallletAccountInfoActivity.class));
            assertNotNull(AppDriver.find(chart.getWindow().getDecorView(), "资金账户"));
            assertTrue(chart.findViewById(R.id.pie_view) instanceof PieView);

            // The go-back button on both the success screen and the failure screen leads to
            // ArriveStationAddOilActivity.
            Activity success = app.show(new Intent(home, RechargeSuccessActivity.class));
            assertNotNull(AppDriver.find(success.getWindow().getDecorView(), "充值成功"));
            success.findViewById(R.id.btn_goback).performClick();
            assertTrue(app.next(success) instanceof ArriveStationAddOilActivity);
            Activity failure = app.show(new Intent(home, RechargeFailureActivity.class));
            failure.findViewById(R.id.btn_goback).performClick();
            assertTrue(app.next(failure) instanceof ArriveStationAddOilActivity);
        }
    }

    /** From the launcher to the wallet overview (EWalletMainActivity) of a walletCustomer, its balance shown. */
    static Activity wallet(AppDriver app, EWalletCustomers.Customer customer) throws Exception {
        EWalletAccounts.Account account = app.ewallet.accounts.accounts.get(customer.accId);
        // %.2f of the cents divided by 100.0 gives the text the overview shows, e.g. 12345 becomes
        // "123.45" and 0 becomes "0.00".
        String balance = String.format("%.2f", account.amount / 100.0);
        Activity home = app.enterEWallet(customer);
        home.findViewById(R.id.llo_ewallet).performClick();
        Activity wallet = app.next(home);
        // Both the name and the balance are awaited, so callers start from an overview whose data
        // has loaded.
        AppDriver.await(() -> customer.name.equals(text(wallet, R.id.tv_username)) && balance.equals(text(wallet, R.id.tv_account_no)));
        return wallet;
    }

    /** The account detail's list rows: the account, then its trades. */
    static int rows(Activity detail) {
        // Counts the adapter's items rather than laid-out views, so rows that are off screen are
        // counted too.
        return ((RecyclerView) detail.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    /** The account detail's list row at a position (0: the account), scrolled into view. */
    static View row(Activity detail, int position) throws InterruptedException {
        RecyclerView list = detail.findViewById(R.id.recyclerview);
        // findViewHolderForAdapterPosition returns null for a row that has no view laid out, so
        // the list is scrolled and given time to lay the row out first.
        list.scrollToPosition(position);
        AppDriver.settle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The platform web view under the web page screen's X5 view (LastTimeYhtotalWebViewActivity). */
    static WebView web(Activity page) {
        return (WebView) ((ProgressWebView) page.findViewById(R.id.webview_banner_detail)).getView();
    }

    /** Calls the page's InsuranceInvoke as its script would. */
    static void invoke(Activity page, String method) throws Exception {
        // The object registered under InsuranceInvoke has its public no-argument method called by
        // reflection, and the UI is then given 100 ms to act on it.
        Object bridge = shadowOf(web(page)).getJavascriptInterface("InsuranceInvoke");
        bridge.getClass().getMethod(method).invoke(bridge);
        AppDriver.settle(100);
    }

    /** The page at a URL, as a web view loads it (a form sent: posted). */
    public static String fetch(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput makes HttpURLConnection send a POST with the form as its body; a null form
        // leaves a plain GET.
        if (form != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The whole body is read and decoded as UTF-8; an error status makes getInputStream throw
        // instead.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
