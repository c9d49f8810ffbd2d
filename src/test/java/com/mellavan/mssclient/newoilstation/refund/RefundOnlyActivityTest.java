/*
 * Tests of the refunds (售后) list and detail: listing, cancelling (撤销), asking again, deleting and
 * reading back, including requests the shop refuses. `paidOrder` seeds wallet-paid orders and the
 * tests raise refunds on them with a type, status and expired flag. `refunds` walks from the
 * e-wallet home to the list and waits for its rows. `row` finds a row by its service number.
 * `confirm` taps a row's button, confirms the dialog and waits until the list has been requested
 * again, so the checks that follow see the reloaded rows.
 */
package com.mellavan.mssclient.newoilstation.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.newoilstation.search.DaoSearchActivityTest;
import com.mellavan.mssclient.newoilstation.ui.applyaftersale.EW_ApplyAfterSaleActivity;
import com.mellavan.mssclient.newoilstation.ui.refunddetail.EW_RefundDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.EWalletRefunds;
import server.EWalletShop;

/** The refunds (售后) the e-wallet home lists, cancelled, deleted and read in their detail. */
@RunWith(RobolectricTestRunner.class)
public class RefundOnlyActivityTest {

    /** A paid 进店提货 order of a user (the e-wallet unionid) for packages of the goods. */
    public static EWalletShop.Order paidOrder(AppDriver app, EWalletShop.Goods goods, String unionid, int quantity) {
        // Creates the order at the goods' station for this unionid, for the given number of
        // packages.
        EWalletShop.Order order = app.ewallet.shopOrders.order(goods.station, unionid, "2", goods, quantity);
        // The order is given status "01" and a wallet pay way before any refund is raised on it.
        order.status = "01";
        order.payway = EW_Constant.PAY_WALLTER;
        return order;
    }

    /** The refunds screen, from the e-wallet home (ASAO) through the wallet's 售后服务, with its rows drawn. */
    public static Activity refunds(AppDriver app, Activity home, int rows) throws Exception {
        home.findViewById(R.id.llo_ewallet).performClick();
        Activity wallet = app.next(home);
        wallet.findViewById(R.id.ll_afterSalseService).performClick();
        Activity list = app.next(wallet);
        // Counts the row views laid out in the list, so it waits until exactly `rows` rows are
        // drawn.
        AppDriver.await(() -> ((RecyclerView) list.findViewById(R.id.refund_rv)).getChildCount() == rows);
        return list;
    }

    /** The row of a refund (its 服务单号) on the refunds screen. */
    static View row(Activity list, EWalletRefunds.Refund refund) {
        RecyclerView rows = list.findViewById(R.id.refund_rv);
        // Only rows currently laid out are searched; if none shows the service number, the error
        // lists every text in the list to help find what was shown instead.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppDriver.find(rows.getChildAt(i), "服务单号：" + refund.returnbillno) != null) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row of " + refund.returnbillno + ":\n" + AppDriver.texts(rows));
    }

    /** Taps a row's button and 确认 in the dialog it asks, then waits for the list to be asked again. */
    private static void confirm(AppDriver app, Activity list, View button) throws InterruptedException {
        // Counts the list requests made so far, so that after 确认 a higher count proves the screen
        // asked for the list again.
        int asked = app.ewallet.received(EW_Constant.REFUND_LIST).size();
        button.performClick();
        AppDriver.click(AppDriver.dialogView(), "确认");
        AppDriver.await(() -> app.ewallet.received(EW_Constant.REFUND_LIST).size() > asked);
        // Lets the reloaded rows bind before the caller reads them.
        AppDriver.settle(300);
    }

    @Test
    public void refundsAreListedCancelledDeletedAndReadBack() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletShop.Station station = app.ewallet.shop.station("50001", "T01", "重庆一站");
            EWalletShop.Goods water = app.ewallet.shop.goods(station, "W001", "矿泉水", 150, 24);
            String unionid = "UNION13800000061";
            // A type "0" refund is shown as 仅退款 and a type "1" one as 退货退款, as the checks below
            // expect.
            EWalletRefunds.Refund pending = app.ewallet.refunds.refund(paidOrder(app, water, unionid, 2), "0", "不想要了");
            EWalletRefunds.Refund expired = app.ewallet.refunds.refund(paidOrder(app, water, unionid, 1), "1", "商品破损");
            app.ewallet.refunds.state(expired, "05");
            expired.expired = true;
            // The unionid above is "UNION" plus this phone, so the shopper who enters sees both
            // refunds.
            Activity home = DaoSearchActivityTest.enterAsShopper(app, "13800000061", 5000);
            Activity list = refunds(app, home, 2);

            String shown = AppDriver.texts(row(list, pending));
            assertTrue(shown, shown.contains("仅退款") && shown.contains("待商家处理") && shown.contains("矿泉水") && shown.contains("撤回申请"));
            shown = AppDriver.texts(row(list, expired));
            assertTrue(shown, shown.contains("退货退款") && shown.contains("已关闭") && shown.contains("删除"));

            // cancelled: the shop no longer handles it, nor the order's refund
            confirm(app, list, row(list, pending).findViewById(R.id.item_refund_apply_back));
            assertTrue(ShadowToast.showedToast("撤销成功"));
            // Cancelling sets both the refund and its order's refund status to "05".
            assertEquals("05", pending.status);
            assertEquals("05", pending.order.refundStatus);
            assertTrue(AppDriver.texts(row(list, pending)).contains("您已撤销退款申请"));
            // it can be asked again: the after-sale screen of its order
            row(list, pending).findViewById(R.id.item_refund_apply).performClick();
            Activity again = app.next(list);
            assertTrue(again instanceof EW_ApplyAfterSaleActivity);
            // Two packages at 150 cents make ¥3.00.
            AppDriver.await(() -> AppDriver.texts(again.getWindow().getDecorView()).contains("¥3.00"));
            again.finish();

            // deleted: gone from the list
            confirm(app, list, row(list, expired).findViewById(R.id.item_refund_delete));
            assertTrue(expired.deleted);
            // The deleted refund is dropped from the reloaded list, leaving only the pending one.
            AppDriver.await(() -> ((RecyclerView) list.findViewById(R.id.refund_rv)).getChildCount() == 1);

            // the detail, read back from the shop
            row(list, pending).findViewById(R.id.item_refund_order_ll).performClick();
            Activity detail = app.next(list);
            assertTrue(detail instanceof EW_RefundDetailActivity);
            // The detail loads asynchronously, so its text is awaited until it carries this
            // refund's service number.
            AppDriver.await(() -> text(detail, R.id.ew_tvRefundDetailAllText).contains(pending.returnbillno));
            shown = text(detail, R.id.ew_tvRefundDetailAllText);
            // The detail shows the reason given and the 3.00 amount of the two packages.
            assertTrue(shown, shown.contains("不想要了") && shown.contains("3.00"));
            assertEquals("退款详情", text(detail, R.id.ew_tvTitle));
        }
    }

    @Test
    public void deletingTheLastRefundEmptiesTheList() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletShop.Goods water = app.ewallet.shop.goods(app.ewallet.shop.station("50001", "T01", "重庆一站"), "W001", "矿泉水", 150, 24);
            EWalletRefunds.Refund closed = app.ewallet.refunds.refund(paidOrder(app, water, "UNION13800000061", 1), "1", "商品破损");
            app.ewallet.refunds.state(closed, "05");
            closed.expired = true;
            Activity list = refunds(app, DaoSearchActivityTest.enterAsShopper(app, "13800000061", 5000), 1);

            confirm(app, list, row(list, closed).findViewById(R.id.item_refund_delete));
            assertTrue(closed.deleted);
            // No wait is needed here, since `confirm` already waited for the reload that leaves
            // the list empty.
            assertEquals(0, ((RecyclerView) list.findViewById(R.id.refund_rv)).getChildCount());
        }
    }

    @Test
    public void theDetailRevokesAndDeletesWhatTheShopAllows() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletShop.Station station = app.ewallet.shop.station("50001", "T01", "重庆一站");
            EWalletShop.Goods water = app.ewallet.shop.goods(station, "W001", "矿泉水", 150, 24);
            String unionid = "UNION13800000062";
            EWalletRefunds.Refund pending = app.ewallet.refunds.refund(paidOrder(app, water, unionid, 2), "0", "不想要了");
            EWalletRefunds.Refund expired = app.ewallet.refunds.refund(paidOrder(app, water, unionid, 1), "0", "商品降价");
            // The expired refund is left in state "02", in which the shop refuses its deletion
            // further down.
            app.ewallet.refunds.state(expired, "02");
            expired.expired = true;
            Activity list = refunds(app, DaoSearchActivityTest.enterAsShopper(app, "13800000062", 5000), 2);

            row(list, pending).findViewById(R.id.item_refund_order_ll).performClick();
            Activity detail = app.next(list);
            AppDriver.await(() -> detail.findViewById(R.id.ew_tvRevoke).getVisibility() == View.VISIBLE);
            // the shop took it up meanwhile: it stays
            app.ewallet.refunds.state(pending, "01");
            detail.findViewById(R.id.ew_tvRevoke).performClick();
            AppDriver.click(AppDriver.dialogView(), "确认");
            AppDriver.await(() -> DaoSearchActivityTest.toasted("该申请不能撤销"));
            assertEquals("01", pending.status);
            // Back at "00" the same revoke is accepted and the status becomes "05".
            app.ewallet.refunds.state(pending, "00");
            detail.findViewById(R.id.ew_tvRevoke).performClick();
            AppDriver.click(AppDriver.dialogView(), "确认");
            AppDriver.await(() -> DaoSearchActivityTest.toasted("已撤销申请"));
            assertEquals("05", pending.status);
            // the detail stays and shows it revoked, the list too
            AppDriver.await(() -> detail.findViewById(R.id.ew_tvRevoke).getVisibility() == View.GONE);
            assertFalse(detail.isFinishing());
            detail.onBackPressed();
            AppDriver.await(() -> AppDriver.texts(row(list, pending)).contains("您已撤销退款申请"));

            // an expired request is deleted once the shop is done with it
            row(list, expired).findViewById(R.id.item_refund_order_ll).performClick();
            Activity expiredDetail = app.next(list);
            AppDriver.await(() -> expiredDetail.findViewById(R.id.ew_tvDelete).getVisibility() == View.VISIBLE);
            expiredDetail.findViewById(R.id.ew_tvDelete).performClick();
            AppDriver.click(AppDriver.dialogView(), "确认");
            // While in "02" the delete is refused with a toast and the refund is not marked
            // deleted.
            AppDriver.await(() -> ShadowToast.showedToast("退款处理中，不能删除"));
            assertFalse(expired.deleted);
            // Once the state is "03" the same delete succeeds and the detail closes itself.
            app.ewallet.refunds.state(expired, "03");
            expiredDetail.findViewById(R.id.ew_tvDelete).performClick();
            AppDriver.click(AppDriver.dialogView(), "确认");
            AppDriver.await(expiredDetail::isFinishing);
            assertTrue(ShadowToast.showedToast("删除成功"));
            assertTrue(expired.deleted);
        }
    }

    private static String text(Activity activity, int id) {
        // The id must name a `TextView`, otherwise the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
