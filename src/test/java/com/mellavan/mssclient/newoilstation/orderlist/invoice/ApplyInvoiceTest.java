/*
 * Tests that a paid shop order's invoice can be applied for from the order details, read back in
 * the invoice detail and changed to another title, and that the invoice screen refuses a submit
 * with no title or on an unpaid order. `shopper` stores two invoice titles on a customer and
 * `chooseAndSubmit` picks one in the title picker and submits. `invoiceScreen` opens the invoice
 * screen directly, as the order list does, skipping the pay flow. Each test owns one `AppDriver`
 * in try-with-resources, and every screen is reached through `app.next` from the one that started
 * it.
 */
package com.mellavan.mssclient.newoilstation.orderlist.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.CompoundButton;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.ewallet.CarPlatesTest;
import com.mellavan.mssclient.newoilstation.daocheshopfillorder.DaoChePayActivityTest;
import com.mellavan.mssclient.newoilstation.ui.order.details.EW_OrderCommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.EWalletCustomers;
import server.EWalletInvoices;
import server.EWalletShop;

/** A shop order's invoice, opened as the order list and detail open it: applied, read back, changed. */
@RunWith(RobolectricTestRunner.class)
public class ApplyInvoiceTest {

    /** The shopper of the order on the pay screen, with a person's and a company's title. */
    static EWalletCustomers.Customer shopper(AppDriver app) {
        // Takes whichever customer the fake server's map yields first, so with several customers
        // the one chosen depends on the map's iteration order.
        EWalletCustomers.Customer customer = app.ewallet.customers.customers.values().iterator().next();
        // The last argument is false for this personal title and true for the company one below;
        // the first test later looks for the company's tax number and email.
        app.ewallet.invoices.title(customer, "张三", "", "zhangsan@example.com", false);
        app.ewallet.invoices.title(customer, "重庆某某公司", "91500000MA5U000000", "finance@example.com", true);
        return customer;
    }

    /** The invoice screen of an order as the order list opens it (state 0 apply, 1 change). */
    static Activity invoiceScreen(AppDriver app, Activity from, int state, EWalletShop.Order order, String invoiceId) throws Exception {
        // The total is passed in yuan, so a `sstotal` of 150 cents goes in as 1.5, the amount the
        // first test looks for on the invoice screen.
        EW_OrderCommonUtils.skipToInvoiceActivity(from, state, order.orderId, order.sstotal / 100.0, order.billno, invoiceId);
        return app.next(from);
    }

    /** Picks a title in DaoCheInvoiceActivity and taps 提交申请 (or 换开发票). */
    static void chooseAndSubmit(AppDriver app, Activity apply, String title) throws Exception {
        // Opens the title picker; the switch has to be on there before any title rows can be
        // picked.
        apply.findViewById(R.id.tv_order_title).performClick();
        Activity titles = app.next(apply);
        ((CompoundButton) titles.findViewById(R.id.switch_invoice)).setChecked(true);
        // Gives the picker time to load its titles before `CarPlatesTest.row` looks one up by its
        // text, which is the title followed by its kind in brackets.
        AppDriver.settle(300);
        CarPlatesTest.row(titles, title);
        titles.findViewById(R.id.btn_yes).performClick();
        // Lets the picked title reach the invoice screen before the same `btn_add` button submits
        // it, for an apply and for a change alike.
        AppDriver.settle(100);
        apply.findViewById(R.id.btn_add).performClick();
    }

    static String texts(Activity activity) {
        // Joins the text of every view in the window, so the checks match a value anywhere on
        // screen.
        return AppDriver.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void aPaidOrdersInvoiceIsAppliedForReadBackAndChanged() throws Exception {
        try (AppDriver app = new AppDriver()) {
            Activity pay = DaoChePayActivityTest.payScreen(app, 5000);
            EWalletCustomers.Customer customer = shopper(app);
            EWalletShop.Order order = app.ewallet.shop.orders.values().iterator().next();
            // Pays from the wallet: confirm, go-pay, then the pay password set up for the shopper.
            pay.findViewById(R.id.btn_confirm_pay).performClick();
            Activity wallet = app.next(pay);
            wallet.findViewById(R.id.btn_go_pay).performClick();
            DaoChePayActivityTest.enterPassword("123456");
            Activity paid = app.next(wallet);
            // Waits until the payment has recorded status "01" before the test moves the order on.
            AppDriver.await(() -> "01".equals(order.status));
            order.status = "06"; // the station hands it over

            // The phone-state permission is granted before the order details are opened from the
            // paid screen.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            paid.findViewById(R.id.tv_go_bill).performClick();
            Activity details = app.next(paid);
            // The 申请开票 button only appears once the details have loaded, so it is awaited rather
            // than clicked at once.
            AppDriver.await(() -> AppDriver.find(details.getWindow().getDecorView(), "申请开票") != null);
            AppDriver.click(details.getWindow().getDecorView(), "申请开票");
            Activity apply = app.next(details);
            assertTrue(texts(apply).contains(order.billno) && texts(apply).contains("1.5"));
            chooseAndSubmit(app, apply, "重庆某某公司（企业）");
            AppDriver.await(apply::isFinishing);
            assertEquals("发票申请成功", ShadowToast.getTextOfLatestToast());
            // The application is read back from the fake server's first shop invoice, which must
            // point at this order with the company title and tax number.
            EWalletInvoices.ShopInvoice invoice = app.ewallet.invoices.shopInvoices.get(0);
            assertEquals(order, invoice.order);
            assertEquals("重庆某某公司", invoice.title);
            assertEquals("91500000MA5U000000", invoice.taxtariff);

            // the details, reloaded, show the invoice and open it
            AppDriver.await(() -> texts(details).contains("发票抬头：重庆某某公司"));
            // Waiting for the reloaded title first makes sure the 发票详情 link belongs to the
            // refreshed details.
            AppDriver.click(details.getWindow().getDecorView(), "发票详情");
            Activity detail = app.next(details);
            AppDriver.await(() -> texts(detail).contains("91500000MA5U000000"));
            assertTrue(texts(detail), texts(detail).contains("重庆某某公司") && texts(detail).contains("finance@example.com")
                    && texts(detail).contains("1.5"));

            // The change button of the invoice detail opens the same invoice screen in its change
            // mode, as the 换开发票 text shows.
            detail.findViewById(R.id.btn_change).performClick();
            Activity change = app.next(detail);
            assertTrue(texts(change).contains("换开发票"));
            chooseAndSubmit(app, change, "张三（个人）");
            AppDriver.await(change::isFinishing);
            assertEquals("换开申请已提交", ShadowToast.getTextOfLatestToast());
            assertEquals("张三", invoice.title);
            assertEquals("zhangsan@example.com", invoice.email);
            // One change is counted on the same invoice record, whose title and email now come
            // from the personal title.
            assertEquals(1, invoice.changes);
            // The change request sent to the server carries the shopper's userid.
            assertEquals(customer.userid, app.ewallet.last(com.mellavan.mssclient.constants.EW_Constant.INVOICE_CHAGER).param("userid"));
        }
    }

    @Test
    public void noTitleSendsNothingATitleIsAddedFromThePickerAndAnUnpaidOrderIsRefused() throws Exception {
        try (AppDriver app = new AppDriver()) {
            Activity pay = DaoChePayActivityTest.payScreen(app, 5000);
            EWalletShop.Order order = app.ewallet.shop.orders.values().iterator().next();
            // Opened directly in apply mode with an empty invoice id, so no title has been picked
            // yet.
            Activity apply = invoiceScreen(app, pay, 0, order, "");
            apply.findViewById(R.id.btn_add).performClick();
            assertEquals("请选择发票抬头", ShadowToast.getTextOfLatestToast());
            // A submit without a title is stopped on the client: only a toast, and no apply
            // request reaches the server.
            assertEquals(null, app.ewallet.last(com.mellavan.mssclient.constants.EW_Constant.INVOICE_APPLY));

            // the picker has no title yet: one is added from it
            apply.findViewById(R.id.tv_order_title).performClick();
            Activity titles = app.next(apply);
            ((CompoundButton) titles.findViewById(R.id.switch_invoice)).setChecked(true);
            // With no titles stored the picker shows its empty text and offers the add link.
            AppDriver.await(() -> texts(titles).contains("暂无发票抬头"));
            AppDriver.click(titles.getWindow().getDecorView(), "+ 添加发票抬头");
            Activity add = app.next(titles);
            AppDriver.type(add.findViewById(R.id.et_invoice_title), "张三");
            AppDriver.type(add.findViewById(R.id.et_invoice_mailbox_address), "zhangsan@example.com");
            // The title bar's right button saves the new title and closes the add screen.
            add.findViewById(R.id.tv_titlebar_right).performClick();
            AppDriver.await(add::isFinishing);
            // Resuming the picker makes it show the title just added, so the row below can be
            // picked.
            app.resume(titles);
            CarPlatesTest.row(titles, "张三（个人）");
            titles.findViewById(R.id.btn_yes).performClick();
            AppDriver.settle(100);
            apply.findViewById(R.id.btn_add).performClick();
            // This order was never paid, so the apply request is sent but refused with 订单未支付.
            AppDriver.await(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(!apply.isFinishing() && app.ewallet.invoices.shopInvoices.isEmpty());
            // The refused request still carried the picked title, while the screen stays open and
            // no invoice is stored.
            assertEquals("张三", app.ewallet.last(com.mellavan.mssclient.constants.EW_Constant.INVOICE_APPLY).param("title"));
        }
    }
}
