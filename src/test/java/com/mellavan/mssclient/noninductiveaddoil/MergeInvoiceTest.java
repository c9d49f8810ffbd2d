/*
 * Exercises the merged-invoice flow from the wallet overview against AppDriver's e-wallet server.
 * Titles and paid fuel orders are seeded, and the apply screen lists the orders not yet invoiced.
 * Tapping one, with a title known, and confirming in the dialog files an invoice. The static
 * helpers are shared: customer() and paid() seed the server, invoicing() walks from home through
 * the wallet to the apply screen, and open() taps an order and confirms it. Results are checked on
 * screen through shows() and in the server's invoices and reissues lists.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.ewallet.CarPlatesTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.EWalletCustomers;
import server.EWalletFuelOrders;
import server.EWalletInvoices;

/** A merged invoice for fuel orders from the wallet overview: apply, history, detail, its orders, a re-issue. */
@RunWith(RobolectricTestRunner.class)
public class MergeInvoiceTest {

    /** A real-named customer with a wallet, known to the invoices by its unionid. */
    public static EWalletCustomers.Customer customer(AppDriver app, String phone) {
        EWalletCustomers.Customer customer = app.walletCustomer(phone, "张三", 10000);
        // Each phone gives its own unionid, for example 13800000051 gives UNION13800000051.
        customer.unionid = "UNION" + phone;
        return customer;
    }

    /** A paid fuel order of litres (hundredths) at a price a litre, less a discount (cents). */
    static EWalletFuelOrders.Order paid(AppDriver app, EWalletCustomers.Customer customer, String station, long vol, long prc, long discount) {
        // The order is seeded with price before volume, the reverse of this helper's parameters.
        // For example, paid(…, 3000, 750, 500) is 7.50 yuan times 30.00 litres, 225.00 yuan, less
        // 500 cents: 220.00 yuan, 22000 cents, shown as "¥220.0".
        EWalletFuelOrders.Order order = app.ewallet.fuelOrders.add(customer, "50001", station, "001", "300668", "92#", prc, vol,
                EWalletFuelOrders.State.PAID);
        order.discounts.add(new EWalletFuelOrders.Discount("002", "周三加油日", discount));
        return order;
    }

    /** From the start to the wallet overview's 发票开具 (MergeOpenInvoiceApplyActivity). */
    public static Activity invoicing(AppDriver app, EWalletCustomers.Customer customer) throws Exception {
        Activity home = app.enterEWallet(customer);
        home.findViewById(R.id.llo_ewallet).performClick();
        Activity wallet = app.next(home);
        wallet.findViewById(R.id.llo_open_invoice).performClick();
        return app.next(wallet);
    }

    /** The screen shows a text (the title rows, the fuel orders once their answers came). */
    static void shows(Activity activity, String text) throws InterruptedException {
        AppDriver.await(() -> AppDriver.texts(activity.getWindow().getDecorView()).contains(text));
    }

    /** Taps a fuel order and confirms its invoice in the dialog: the result screen. */
    static Activity open(AppDriver app, Activity apply, String order) throws Exception {
        // Waiting for the title row comes first because a tap on an order before a title is known
        // only toasts 请选择发票抬头 and opens no dialog, as the second test checks.
        shows(apply, "抬头：");
        CarPlatesTest.row(apply, order);
        AppDriver.await(() -> AppDriver.dialogView() != null);
        // bt_create in the dialog files the invoice; the result screen it opens is what this
        // helper returns.
        AppDriver.dialogView().findViewById(R.id.bt_create).performClick();
        return app.next(apply);
    }

    @Test
    public void aFuelOrderIsInvoicedOnceAndTheInvoiceIsReadBackAndReissued() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = customer(app, "13800000051");
            // The personal title is seeded first and with true, and the apply screen shows it as
            // its title. Its contact address is where the success message says the invoice goes.
            app.ewallet.invoices.title(customer, "张三", "", "zhangsan@example.com", true);
            // The company title, with a tax number and a phone as contact, is kept for the
            // re-issue at the end.
            EWalletInvoices.Title company = app.ewallet.invoices.title(customer, "重庆某某公司", "91500000MA5U000000", "13800000051", false);
            EWalletFuelOrders.Order first = paid(app, customer, "重庆一站", 3000, 750, 500);
            // 7.60 yuan times 20.00 litres with no discount is 152.00 yuan, the "¥152.0" that
            // stays listed once the first order is invoiced.
            paid(app, customer, "重庆二站", 2000, 760, 0);
            Activity apply = invoicing(app, customer);
            shows(apply, "抬头：张三");
            shows(apply, "¥220.0");
            // Both paid orders are offered before anything is invoiced.
            assertEquals(2, ((RecyclerView) apply.findViewById(R.id.rv_addoil_order)).getAdapter().getItemCount());

            Activity result = open(app, apply, "¥220.0");
            shows(result, "发票申请成功");
            shows(result, "发票申请已提交，电子发票将发送至zhangsan@example.com");
            EWalletInvoices.Invoice invoice = app.ewallet.invoices.invoices.get(0);
            // Only the tapped order is on the invoice, now marked invoiced, for its 22000 cents
            // after the discount.
            assertEquals(List.of(first), invoice.orders);
            assertTrue(first.invoiced);
            assertEquals(22000, invoice.amount);
            assertEquals("张三", invoice.title.get("taxName"));
            // the list, refreshed, offers the other order alone
            AppDriver.await(() -> AppDriver.find(apply.getWindow().getDecorView(), "¥220.0") == null);
            // The apply screen reloads by itself after filing; the invoiced order leaves the list
            // and only the 152.00-yuan order remains.
            shows(apply, "¥152.0");

            apply.findViewById(R.id.tv_titlebar_right).performClick();
            Activity history = app.next(apply);
            shows(history, "¥220.0");
            CarPlatesTest.row(history, "¥220.0");
            Activity detail = app.next(history);
            shows(detail, invoice.invoiceNumber);
            shows(detail, "发票含 1 条加油记录");
            detail.findViewById(R.id.tv_see_order).performClick();
            Activity orders = app.next(detail);
            shows(orders, "以下1条加油记录已开具发票");
            shows(orders, "重庆一站");

            // a re-issue to the company's title
            detail.findViewById(R.id.tv_switch_invoice).performClick();
            Activity reissue = app.next(detail);
            shows(reissue, invoice.invoiceNumber);
            shows(reissue, "220.0元");
            reissue.findViewById(R.id.llo_choice_invoice_type).performClick();
            // The start intent is peeked, not taken, so app.next can still open the titles screen.
            // It is kept because receiveResult matches the result to its request through that
            // intent.
            Intent toTitles = shadowOf(reissue).peekNextStartedActivity();
            Activity titles = app.next(reissue);
            shows(titles, "重庆某某公司");
            CarPlatesTest.row(titles, "重庆某某公司");
            // The titles screen's result code and data are handed back to the re-issue screen as
            // if it had finished; the company's tax number then shows.
            shadowOf(reissue).receiveResult(toTitles, shadowOf(titles).getResultCode(), shadowOf(titles).getResultIntent());
            shows(reissue, "91500000MA5U000000");
            // A reason is picked in the reason field; the server keeps its text as the re-issue's
            // remark, checked below.
            CarPlatesTest.pick(reissue, R.id.tv_reopen_invoice_reason);
            reissue.findViewById(R.id.btn_submit_apply).performClick();
            AppDriver.await(() -> ShadowToast.showedToast("提交成功"));
            EWalletInvoices.Reissue asked = app.ewallet.invoices.reissues.get(0);
            assertSame(invoice, asked.invoice);
            assertSame(company, asked.title);
            assertEquals("发票抬头信息填写错误", asked.remark);
        }
    }

    @Test
    public void noOrderOrNoTitleSendsNothingAndAnOrderInvoicedMeanwhileIsRefused() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = customer(app, "13800000054");
            EWalletFuelOrders.Order order = paid(app, customer, "重庆一站", 3000, 750, 500);
            Activity home = app.enterEWallet(customer);
            home.findViewById(R.id.llo_ewallet).performClick();
            Activity wallet = app.next(home);
            wallet.findViewById(R.id.llo_open_invoice).performClick();
            Activity untitled = app.next(wallet);
            shows(untitled, "¥220.0");
            // Tapping next with no order picked only toasts 请选择加油订单.
            untitled.findViewById(R.id.tv_next).performClick();
            assertTrue(ShadowToast.showedToast("请选择加油订单"));
            // With no title on the server, tapping the order toasts 请选择发票抬头 and opens no dialog,
            // so nothing is filed.
            CarPlatesTest.row(untitled, "¥220.0");
            assertTrue(ShadowToast.showedToast("请选择发票抬头"));
            assertNull(AppDriver.dialogView());

            // the order on two screens: invoiced on one, refused on the other
            app.ewallet.invoices.title(customer, "张三", "", "", true);
            // The title's contact is empty, and the success message then names the customer's
            // phone, 13800000054. Two apply screens are opened from the wallet, both listing the
            // same order: stale is loaded before other files its invoice.
            wallet.findViewById(R.id.llo_open_invoice).performClick();
            Activity stale = app.next(wallet);
            shows(stale, "¥220.0");
            wallet.findViewById(R.id.llo_open_invoice).performClick();
            Activity other = app.next(wallet);
            shows(open(app, other, "¥220.0"), "发票申请已提交，电子发票将发送至13800000054");
            // The stale screen still lists the order. The server refuses it with a message naming
            // the order's saleno, and still only one invoice is stored.
            Activity refused = open(app, stale, "¥220.0");
            shows(refused, "发票开具失败");
            shows(refused, "订单" + order.saleno + "已开票");
            assertEquals(1, app.ewallet.invoices.invoices.size());
        }
    }
}
