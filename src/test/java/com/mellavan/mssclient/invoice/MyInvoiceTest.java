/*
 * Tests invoice titles reached from the title row of the merged-invoice screen, with each result
 * checked against the titles list kept by the in-process e-wallet server. The helpers row() and
 * add() are shared with other tests. add() fills the add screen either as a person's title or,
 * when a tax number is given, as a company's. A company title is also made by looking up a title
 * another customer already stored; it is then edited, a person's title is deleted, and the chosen
 * title is returned to the apply screen as an activity result.
 */
package com.mellavan.mssclient.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.ewallet.CarPlatesTest;
import com.mellavan.mssclient.noninductiveaddoil.MergeInvoiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.EWalletCustomers;
import server.EWalletInvoices;

/** Invoice titles, from the merged invoice's title row: add a person's and a company's, edit, delete, choose. */
@RunWith(RobolectricTestRunner.class)
public class MyInvoiceTest {

    /** The row of a list showing a text. */
    static View row(Activity activity, String text) throws InterruptedException {
        // Waits until some row shows the text, then scans the children in order and returns the
        // first one whose views contain it.
        RecyclerView list = activity.findViewById(R.id.recycler);
        AppDriver.await(() -> AppDriver.texts(list).contains(text));
        for (int i = 0; ; i++) {
            if (AppDriver.find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
    }

    /** Opens the add screen, fills it and taps 完成 (confirming a company's). */
    static Activity add(AppDriver app, Activity titles, String name, String taxTariff, String email) throws Exception {
        titles.findViewById(R.id.llo_add_invoice).performClick();
        Activity add = app.next(titles);
        // An empty tax number means a person's title; a non-empty one switches to the company form
        // first and fills the taxpayer field.
        if (!taxTariff.isEmpty()) {
            add.findViewById(R.id.btn_dan_wei).performClick();
            AppDriver.type(add.findViewById(R.id.et_taxpayer_flag), taxTariff);
        }
        AppDriver.type(add.findViewById(R.id.et_invoice_title), name);
        AppDriver.type(add.findViewById(R.id.et_invoice_mailbox_address), email);
        add.findViewById(R.id.tv_titlebar_right).performClick();
        // Only the company form asks for confirmation in a dialog before it saves.
        if (!taxTariff.isEmpty()) {
            AppDriver.click(AppDriver.dialogView(), "确认无误");
        }
        // The short settle lets the request run; the screen is returned so the caller can check
        // whether it finished or what toast it showed.
        AppDriver.settle(300);
        return add;
    }

    @Test
    public void titlesAreAddedEditedDeletedAndOneIsChosen() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = MergeInvoiceTest.customer(app, "13800000052");
            Activity apply = MergeInvoiceTest.invoicing(app, customer);
            apply.findViewById(R.id.llo_choice_invoice_info).performClick();
            // The intent is peeked before app.next consumes it, because it is needed at the end to
            // deliver the titles screen's result back to the apply screen.
            Intent toTitles = shadowOf(apply).peekNextStartedActivity();
            Activity titles = app.next(apply);

            Activity added = add(app, titles, "张三", "", "zhangsan@example.com");
            AppDriver.await(added::isFinishing);
            assertTrue(ShadowToast.showedToast("添加成功"));
            app.resume(titles);
            // A title added without a tax number is listed as a personal one.
            assertTrue(AppDriver.texts(row(titles, "张三")).contains("个人"));
            // a company's name typed is looked up among the titles the server keeps
            EWalletCustomers.Customer other = app.ewallet.customers.open("CQSY", "", "13900000052");
            other.unionid = "UNION13900000052";
            // A company title is stored under a different customer so that the lookup can find it.
            app.ewallet.invoices.title(other, "重庆某某公司", "91500000MA5U000000", "", false);
            titles.findViewById(R.id.llo_add_invoice).performClick();
            Activity adding = app.next(titles);
            adding.findViewById(R.id.btn_dan_wei).performClick();
            AppDriver.type(adding.findViewById(R.id.et_invoice_title), "重庆某某");
            AppDriver.type(adding.findViewById(R.id.et_invoice_mailbox_address), "13800000052");
            // Typing part of the company name brings up a suggestion that shows the stored tax
            // number.
            AppDriver.await(() -> AppDriver.find(adding.getWindow().getDecorView(), "税号：91500000MA5U000000") != null);
            CarPlatesTest.row(adding, "税号：91500000MA5U000000");
            adding.findViewById(R.id.tv_titlebar_right).performClick();
            AppDriver.click(AppDriver.dialogView(), "确认无误");
            AppDriver.await(adding::isFinishing);
            app.resume(titles);
            assertTrue(AppDriver.texts(row(titles, "重庆某某公司")).contains("企业"));
            // Index 2 is the third stored title, after the person's and the other customer's; it
            // belongs to the current customer's unionid and keeps the looked-up tax number.
            EWalletInvoices.Title company = app.ewallet.invoices.titles.get(2);
            assertEquals(customer.unionid, company.userid);
            assertEquals("91500000MA5U000000", company.taxTariff);

            row(titles, "重庆某某公司").findViewById(R.id.llo_invoice_edit).performClick();
            Activity edit = app.next(titles);
            // The edit screen is prefilled with the tax number, so only the email is changed.
            assertEquals("91500000MA5U000000", ((android.widget.TextView) edit.findViewById(R.id.et_taxpayer_flag)).getText().toString());
            AppDriver.type(edit.findViewById(R.id.et_invoice_mailbox_address), "finance@example.com");
            edit.findViewById(R.id.tv_titlebar_right).performClick();
            AppDriver.click(AppDriver.dialogView(), "确认无误");
            AppDriver.await(edit::isFinishing);
            assertTrue(ShadowToast.showedToast("编辑成功"));
            assertEquals("finance@example.com", company.email);
            app.resume(titles);

            row(titles, "张三").performLongClick();
            AppDriver.click(AppDriver.dialogView(), "确定");
            AppDriver.await(() -> ShadowToast.showedToast("删除成功"));
            // Deleting the person's title by long press leaves two titles on the server: the other
            // customer's and the new company one.
            assertEquals(2, app.ewallet.invoices.titles.size());

            row(titles, "重庆某某公司").performClick();
            // Tapping a row chooses it and closes the titles screen; its result is then passed to
            // the apply screen by hand, which shows the chosen tax number.
            assertTrue(titles.isFinishing());
            shadowOf(apply).receiveResult(toTitles, shadowOf(titles).getResultCode(), shadowOf(titles).getResultIntent());
            assertTrue(AppDriver.texts(apply.getWindow().getDecorView()).contains("税号：91500000MA5U000000"));
        }
    }

    @Test
    public void anEmptyTitleIsNotSentAndABadTaxNumberIsRefused() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = MergeInvoiceTest.customer(app, "13800000053");
            Activity apply = MergeInvoiceTest.invoicing(app, customer);
            apply.findViewById(R.id.llo_choice_invoice_info).performClick();
            Activity titles = app.next(apply);

            // A name of only a space is refused with an empty-name toast, and the server records
            // no add request.
            Activity empty = add(app, titles, " ", "", "zhangsan@example.com");
            assertEquals("发票名称不能为空", ShadowToast.getTextOfLatestToast());
            assertEquals(null, app.ewallet.last(com.mellavan.mssclient.constants.EW_Constant.REQUEST_ADD_USTINVOICE));
            empty.finish();

            // A tax number shorter than a full one is refused with a format toast; the screen
            // stays open and no title is stored.
            Activity bad = add(app, titles, "重庆某某公司", "91500000MA5U", "13800000053");
            AppDriver.await(() -> ShadowToast.showedToast("纳税人识别号格式不正确"));
            assertTrue(!bad.isFinishing() && app.ewallet.invoices.titles.isEmpty());
        }
    }
}
