/*
 * Drives refund and after-sale requests on shop orders from start to finish. Each test creates an
 * order with a status on the fake server and reaches it from the order list or its details. The
 * request is then sent from the after-sale screen with a reason and, where needed, a photo.
 * afterSale, reason or choose, and pick are chained in that order: open the screen and wait for
 * its goods, pick a reason on the popup, then hand back a picture as the picker's result. The
 * checks cover the stored refund and the order's refund status, plus toasts and which screens
 * finish.
 */
package com.mellavan.mssclient.newoilstation.orderlist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.consantst.EW_InterfaceConstant;
import com.mellavan.mssclient.newoilstation.search.DaoSearchActivityTest;
import com.mellavan.mssclient.newoilstation.ui.applyaftersale.EW_ApplyAfterSaleActivity;
import com.mellavan.mssclient.newoilstation.ui.refunddetail.EW_RefundDetailActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import server.EWalletCustomers;
import server.EWalletRefunds;
import server.EWalletShop;

/** A refund or after-sale request on a shop order, from the order detail or list, with a reason and photos. */
@RunWith(RobolectricTestRunner.class)
public class ApplyAfterSaleTest {

    /** A 1x1 PNG. */
    static final byte[] PHOTO = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** The after-sale screen a screen opens, with the order loaded. */
    static Activity afterSale(AppDriver app, Activity from) throws Exception {
        // Takes the screen opened from the given one.
        Activity afterSale = app.next(from);
        assertTrue(afterSale instanceof EW_ApplyAfterSaleActivity);
        // Waits until the goods list has rows, so the order has loaded before any click.
        AppDriver.await(() -> ((RecyclerView) afterSale.findViewById(R.id.ew_rec)).getChildCount() > 0);
        return afterSale;
    }

    /** Picks a refund reason on the reasons popup the screen opens. */
    static void reason(Activity afterSale, String reason) throws InterruptedException {
        // The reason row opens the popup, and choose then picks on it.
        afterSale.findViewById(R.id.ew_rlRefundReason).performClick();
        choose(reason);
    }

    /** Picks a reason on the reasons popup showing. */
    static void choose(String reason) throws InterruptedException {
        // The popup appears after the click, so the reason's text is awaited before anything is
        // pressed.
        AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), reason) != null);
        ((View) AppDriver.find(AppDriver.dialogView(), reason).getParent()).performClick();
        // The click goes to the parent of the reason's text; 确定 then confirms the choice.
        AppDriver.click(AppDriver.dialogView(), "确定");
    }

    /** Takes a picture file through the picker: the picker's result handed back as Matisse returns it. */
    static void pick(Activity afterSale, String name, byte[] bytes) throws Exception {
        // Both permissions are granted first, so that pressing the photo row goes on to start the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The bytes are written to a real file in the cache dir; its Uri and path go into the
        // result.
        File file = new File(afterSale.getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        afterSale.findViewById(R.id.ew_rl_takePic).performClick();
        // The picker itself never runs: the intent it was started with is read from the shadow and
        // answered directly.
        ShadowActivity.IntentForResult picker = shadowOf(afterSale).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), picker.intent.getComponent().getClassName());
        Intent picked = new Intent();
        // The result carries the selection both as a Uri list and as a path list, the two extras
        // Matisse fills.
        picked.putParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION, new ArrayList<>(List.of(Uri.fromFile(file))));
        picked.putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(List.of(file.getPath())));
        // Delivered as RESULT_OK for the intent that was started, so the screen handles it as a
        // finished pick.
        shadowOf(afterSale).receiveResult(picker.intent, Activity.RESULT_OK, picked);
    }

    @Test
    public void aRefundIsAskedWithAReasonAndAPhoto() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletShop.Station station = OrderListActivityTest.station(app);
            EWalletCustomers.Customer customer = OrderListActivityTest.shopper(app, "13800000060");
            // Two waters at 150 each, so the order and the refund both come to 300, shown as
            // ¥3.00.
            EWalletShop.Order order = app.ewallet.shopOrders.order(station, customer.unionid, "2", OrderListActivityTest.goods(app, "矿泉水"), 2);
            // Status 01 is set after the order is created; with it, the details show 申请退款.
            order.status = "01";
            Activity list = OrderListActivityTest.orderList(app, customer);
            OrderListActivityTest.row(OrderListActivityTest.tab(list, 0), "矿泉水").performClick();
            Activity details = app.next(list);
            View apply = details.findViewById(R.id.ew_tv_applyRefundMoney);
            AppDriver.await(() -> apply.getVisibility() == View.VISIBLE);
            apply.performClick();
            Activity afterSale = afterSale(app, details);
            String shown = AppDriver.texts(afterSale.getWindow().getDecorView());
            assertTrue(shown, shown.contains("仅退款") && shown.contains("¥3.00") && shown.contains("矿泉水"));

            // no reason chosen: nothing is asked
            afterSale.findViewById(R.id.ew_btn_commit).performClick();
            // The missing reason is caught on the phone: the toast shows before any request is
            // sent.
            assertTrue(DaoSearchActivityTest.toasted("请选择退款原因"));
            reason(afterSale, "商品破损");

            pick(afterSale, "IMG_0001.png", PHOTO);
            // the user waits for the upload's 正在加载 to close
            AppDriver.await(() -> app.ewallet.refunds.photos.size() == 1 && ShadowDialog.getShownDialogs().stream()
                    .noneMatch(dialog -> dialog.isShowing() && AppDriver.find(dialog.getWindow().getDecorView(), "正在加载") != null));
            // Settles briefly after the upload dialog has closed, before the photo list is read.
            AppDriver.settle(300);
            RecyclerView pics = afterSale.findViewById(R.id.ew_rv_pics);
            AppDriver.await(() -> pics.getChildCount() == 1);
            // the photo opens its preview
            pics.getChildAt(0).findViewById(R.id.ew_iv_image).performClick();
            // The preview is the latest dialog, and its content holds an image viewer popup.
            Dialog preview = ShadowDialog.getLatestDialog();
            assertTrue(preview.isShowing() && ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0) instanceof ImageViewerPopupView);
            preview.dismiss();

            afterSale.findViewById(R.id.ew_btn_commit).performClick();
            // Submitting finishes the after-sale screen, and then the order details it was opened
            // from.
            AppDriver.await(afterSale::isFinishing);
            assertTrue(DaoSearchActivityTest.toasted("申请已提交"));
            AppDriver.await(details::isFinishing);
            EWalletRefunds.Refund refund = app.ewallet.refunds.refunds.get(0);
            assertEquals(order, refund.order);
            // Type 0, for the full 300 with the chosen reason; the stored photo holds exactly the
            // bytes that were picked.
            assertEquals("0", refund.type);
            assertEquals("商品破损", refund.cause);
            assertEquals(300, refund.amount);
            assertEquals(1, refund.photos.size());
            assertArrayEquals(PHOTO, refund.photos.get(0).bytes);
            assertEquals("00", order.refundStatus);

            // back on the list: the order is being refunded, and opens its refund
            app.resume(list);
            RecyclerView all = OrderListActivityTest.tab(list, 0);
            // Once the list reloads, the row no longer offers 申请退款.
            AppDriver.await(() -> AppDriver.find(OrderListActivityTest.rowNow(all, "矿泉水"), "申请退款") == null);
            OrderListActivityTest.row(all, "矿泉水").performClick();
            Activity detail = app.next(list);
            assertTrue(detail instanceof EW_RefundDetailActivity);
            // The refund detail shows the refund's return bill number.
            AppDriver.await(() -> AppDriver.texts(detail.getWindow().getDecorView()).contains(refund.returnbillno));
        }
    }

    @Test
    public void aScanAndBuyOrderIsRefundedFromTheListWithAReason() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletShop.Station station = OrderListActivityTest.station(app);
            EWalletCustomers.Customer customer = OrderListActivityTest.shopper(app, "13800000064");
            // Two breads at 500 each make the 1000 that is refunded.
            EWalletShop.Order order = app.ewallet.shopOrders.order(station, customer.unionid, "3", OrderListActivityTest.goods(app, "面包"), 2);
            order.status = "01";
            RecyclerView all = OrderListActivityTest.tab(OrderListActivityTest.orderList(app, customer), 0);
            // From the list, 申请退款 opens only the reasons popup. Choosing a reason submits at once,
            // with no after-sale screen and no photo.
            AppDriver.click(OrderListActivityTest.row(all, "面包"), "申请退款");
            choose("商品与描述不符");
            AppDriver.await(() -> app.ewallet.refunds.refunds.size() == 1);
            EWalletRefunds.Refund refund = app.ewallet.refunds.refunds.get(0);
            assertEquals("商品与描述不符", refund.cause);
            assertEquals(1000, refund.amount);
            assertTrue(refund.photos.isEmpty());
            AppDriver.await(() -> AppDriver.find(OrderListActivityTest.rowNow(all, "面包"), "申请退款") == null);
            assertTrue(DaoSearchActivityTest.toasted("申请已提交"));
        }
    }

    @Test
    public void aReturnNeedsAPhotoAPictureAndAnOrderStillRefundable() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletShop.Station station = OrderListActivityTest.station(app);
            EWalletCustomers.Customer customer = OrderListActivityTest.shopper(app, "13800000063");
            EWalletShop.Order order = app.ewallet.shopOrders.order(station, customer.unionid, "2", OrderListActivityTest.goods(app, "面包"), 1);
            // Status 06 makes the row offer 申请售后, and the after-sale screen then opens as 退货退款.
            order.status = "06";
            Activity list = OrderListActivityTest.orderList(app, customer);
            AppDriver.click(OrderListActivityTest.row(OrderListActivityTest.tab(list, 0), "面包"), "申请售后");
            Activity afterSale = afterSale(app, list);
            assertTrue(AppDriver.texts(afterSale.getWindow().getDecorView()).contains("退货退款"));
            reason(afterSale, "商品与描述不符");

            // a return shows its goods: a photo first
            afterSale.findViewById(R.id.ew_btn_commit).performClick();
            assertTrue(DaoSearchActivityTest.toasted("请提供商品图片"));
            // The missing photo stops the request before it is sent: no REFUND_SAVE is received.
            assertNull(app.ewallet.last(EW_InterfaceConstant.REFUND_SAVE));

            // what is not a picture is refused by the upload
            pick(afterSale, "IMG_0002.jpg", "not a picture".getBytes());
            // The upload is refused with a toast, and no photo is stored.
            AppDriver.await(() -> DaoSearchActivityTest.toasted("只能上传图片"));
            assertTrue(app.ewallet.refunds.photos.isEmpty());

            // asked meanwhile elsewhere: the shop refuses a second one, the screen stays
            app.ewallet.refunds.refund(order, "1", "商品破损");
            afterSale.findViewById(R.id.ew_btn_commit).performClick();
            AppDriver.await(() -> DaoSearchActivityTest.toasted("该订单已申请退款"));
            // The screen stays open, and the server still holds just the one refund.
            assertFalse(afterSale.isFinishing());
            assertEquals(1, app.ewallet.refunds.refunds.size());
        }
    }
}
