/*
 * Drives the shop order lists and order details against the fake e-wallet server. station,
 * shopper, goods and orderList build the data and walk from the launcher to the list. tab, row and
 * rowNow find an order's row by its text, scrolling until it shows. pickReason answers the cancel
 * popup. Tests set order status and other fields directly on the server objects, sometimes between
 * clicks, so that the server answers differently.
 */
package com.mellavan.mssclient.newoilstation.orderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.LocationClient;
import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.newoilstation.consantst.EW_InterfaceConstant;
import com.mellavan.mssclient.newoilstation.daocheshopfillorder.DaoChePayActivity;
import com.mellavan.mssclient.newoilstation.daocheshopfillorder.DpLogisticsActivity;
import com.mellavan.mssclient.newoilstation.daocheshopfillorder.YJSFOrderListActivity;
import com.mellavan.mssclient.newoilstation.orderlist.orderlube.EWLubeResultActivity;
import com.mellavan.mssclient.newoilstation.orderlist.orderlube.EWLubeWebViewActivity;
import com.mellavan.mssclient.newoilstation.search.DaoSearchActivityTest;
import com.mellavan.mssclient.newoilstation.ui.order.details.EW_OrderCommonUtils;
import com.mellavan.mssclient.newoilstation.ui.order.details.EW_OrderDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.EWalletCustomers;
import server.EWalletShop;
import server.EWalletShopOrders;

/** The shop orders from the e-wallet home's 订单记录: list, details, cancel, delete, "I've arrived". */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    /**
     * LocationClient's latitude and longitude are static; they are cleared after every test so a
     * position set by one test does not carry into the next.
     */
    @After
    public void noPosition() {
        LocationClient.latitude = null;
        LocationClient.longitude = null;
    }

    /** A station (at 29.56 N, 106.55 E) selling water at 1.50 and bread at 5.00. */
    static EWalletShop.Station station(AppDriver app) {
        // The coordinates give distance checks a point to measure from.
        EWalletShop.Station station = app.ewallet.shop.station("50001", "T01", "重庆一站");
        station.latitude = 29.56;
        station.longitude = 106.55;
        app.ewallet.shop.goods(station, "W001", "矿泉水", 150, 24);
        // Bread starts with a stock of 10, which the cancel test checks against.
        app.ewallet.shop.goods(station, "B001", "面包", 500, 10);
        return station;
    }

    static EWalletShop.Goods goods(AppDriver app, String name) {
        // Finds goods by name among all the goods the shop holds, taking the first match and
        // throwing if none has the name.
        return app.ewallet.shop.goods.values().stream().filter(goods -> goods.name.equals(name)).findFirst().orElseThrow();
    }

    /** A real-named shop user (unionid "UNION" + phone). */
    static EWalletCustomers.Customer shopper(AppDriver app, String phone) {
        EWalletCustomers.Customer customer = app.walletCustomer(phone, "张三", 5000);
        // The unionid is set by hand, so orders made with customer.unionid belong to this user.
        customer.unionid = "UNION" + phone;
        return customer;
    }

    /** From the launcher to the e-wallet home (EWMain) and its 订单记录 (location and phone allowed). */
    static Activity orderList(AppDriver app, EWalletCustomers.Customer customer) throws Exception {
        Activity home = app.enterEWallet(customer);
        // The wallet entry opens the wallet screen, and 订单记录 there opens the list.
        home.findViewById(R.id.llo_ewallet).performClick();
        Activity wallet = app.next(home);
        // Phone state is granted just before 订单记录 is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        wallet.findViewById(R.id.ll_orderList).performClick();
        Activity list = app.next(wallet);
        assertTrue(list instanceof OrderListActivity);
        return list;
    }

    /** The list of a tab (0 全部, 1 待付款, 2 待提货, 3 已完成). */
    static RecyclerView tab(Activity list, int position) {
        ViewPager pager = list.findViewById(R.id.vp_order_list);
        // Moves the pager to the page first, then takes that page's fragment from the adapter to
        // reach its RecyclerView.
        pager.setCurrentItem(position);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.fragment_order_recycler);
    }

    /** The row of a list showing this text (once the list shows it), scrolled into view. */
    static View row(RecyclerView rows, String text) throws InterruptedException {
        // A one-slot array carries the row out of the lambda, which can only use effectively final
        // locals.
        View[] found = new View[1];
        AppDriver.await(() -> {
            found[0] = rowNow(rows, text);
            if (found[0] == null) {
                // Scrolls down by half the height while there is more below. At the bottom it
                // jumps back up by 100000 to the top, so the search keeps cycling until the row
                // appears.
                rows.scrollBy(0, rows.canScrollVertically(1) ? rows.getHeight() / 2 : -100000);
            }
            return found[0] != null;
        });
        return found[0];
    }

    static View rowNow(RecyclerView rows, String text) {
        // Looks only at the rows currently laid out and never scrolls, returning null when none
        // shows the text.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppDriver.texts(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** Picks the first reason on the reasons popup and confirms it. */
    static void pickReason() throws InterruptedException {
        // 不想要了 is awaited as the sign that the popup has opened.
        AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "不想要了") != null);
        ((View) AppDriver.find(AppDriver.dialogView(), "不想要了").getParent()).performClick();
        // The reason's parent is clicked to choose it, and 确定 confirms.
        AppDriver.click(AppDriver.dialogView(), "确定");
    }

    @Test
    public void theListShowsTheOrdersToCancelOpenAndDelete() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletShop.Station station = station(app);
            EWalletCustomers.Customer customer = shopper(app, "13800000059");
            // An unpaid bread order and a paid water order, so the list shows one of each.
            EWalletShop.Order unpaid = app.ewallet.shopOrders.order(station, customer.unionid, "2", goods(app, "面包"), 1);
            // Water is sold in packs of 4, set before its order is made.
            goods(app, "矿泉水").packageMdu = "4";
            EWalletShop.Order paid = app.ewallet.shopOrders.order(station, customer.unionid, "1", goods(app, "矿泉水"), 2);
            paid.status = "01";
            // A fixed paid time, parsed with the same pattern the details show it in.
            paid.paidTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-17 09:30:05").getTime();
            Activity list = orderList(app, customer);
            RecyclerView all = tab(list, 0);
            assertTrue(AppDriver.texts(row(all, "面包")).contains("待付款"));
            String water = AppDriver.texts(row(all, "矿泉水"));
            assertTrue(water, water.contains("待装车") && water.contains("¥6.0")); // a 4-pack at 1.50

            row(all, "矿泉水").performClick();
            Activity details = app.next(list);
            assertTrue(details instanceof EW_OrderDetailsActivity);
            AppDriver.await(() -> AppDriver.texts(details.getWindow().getDecorView()).contains("订单编号：" + paid.billno));
            assertTrue(AppDriver.texts(details.getWindow().getDecorView()).contains("付款时间：2026-12-17 09:30:05"));
            // Each screen opened from the list is finished before the next click on the list.
            details.finish();

            // The unpaid row offers 立即支付, which opens the pay screen with the e-wallet offered.
            AppDriver.click(row(all, "面包"), "立即支付");
            Activity pay = app.next(list);
            assertTrue(pay instanceof DaoChePayActivity);
            AppDriver.await(() -> AppDriver.texts(pay.getWindow().getDecorView()).contains("电子钱包"));
            pay.finish();

            AppDriver.click(row(all, "面包"), "取消订单");
            pickReason();
            // Cancelling sets status 09 on the server and stores the chosen reason.
            AppDriver.await(() -> "09".equals(unpaid.status));
            assertEquals("不想要了", app.ewallet.shopOrders.progress(unpaid).cancelReason);
            // After the cancel, the bread stock is back at the 10 it was created with.
            assertEquals(10, goods(app, "面包").stock);
            // The row stays in the list, now marked 已取消, and is offered for deletion next.
            AppDriver.await(() -> AppDriver.texts(all).contains("已取消"));
            assertTrue(DaoSearchActivityTest.toasted("订单已取消"));

            AppDriver.click(row(all, "面包"), "删除订单");
            AppDriver.click(AppDriver.dialogView(), "确定");
            AppDriver.await(() -> rowNow(all, "面包") == null && rowNow(all, "矿泉水") != null);
            // Deleting marks the order's progress as deleted: the bread row leaves the list while
            // the water row stays.
            assertTrue(app.ewallet.shopOrders.progress(unpaid).deleted);
        }
    }

    @Test
    public void theDetailsCancelAnUnpaidOrderAndDeleteItOnceCancelled() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletShop.Station station = station(app);
            EWalletCustomers.Customer customer = shopper(app, "13800000059");
            // The order is left unpaid, so the details offer 取消订单.
            EWalletShop.Order unpaid = app.ewallet.shopOrders.order(station, customer.unionid, "2", goods(app, "面包"), 1);
            Activity list = orderList(app, customer);
            row(tab(list, 0), "面包").performClick();
            Activity details = app.next(list);
            AppDriver.await(() -> AppDriver.find(details.getWindow().getDecorView(), "取消订单") != null);

            AppDriver.click(details.getWindow().getDecorView(), "取消订单");
            pickReason();
            // Cancelling from the details also finishes the details screen.
            AppDriver.await(() -> "09".equals(unpaid.status) && details.isFinishing());
            assertTrue(DaoSearchActivityTest.toasted("订单已取消"));

            // The cancelled row is found again and opened; it now offers 删除订单.
            row(tab(list, 0), "面包").performClick();
            Activity cancelled = app.next(list);
            AppDriver.await(() -> AppDriver.find(cancelled.getWindow().getDecorView(), "删除订单") != null);
            AppDriver.click(cancelled.getWindow().getDecorView(), "删除订单");
            // The confirmation in the details reads 确认, where the list's reads 确定.
            AppDriver.click(AppDriver.dialogView(), "确认");
            AppDriver.await(() -> app.ewallet.shopOrders.progress(unpaid).deleted && cancelled.isFinishing());
        }
    }

    @Test
    public void arrivingHurriesTheOrderOnlyNearTheStation() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletShop.Station station = station(app);
            EWalletCustomers.Customer customer = shopper(app, "13800000059");
            // One plate is registered for the customer, so the arrival popup has a car to confirm.
            app.ewallet.cars.plate(customer, "渝A12345", "92", "92#", 200);
            EWalletShop.Order order = app.ewallet.shopOrders.order(station, customer.unionid, "2", goods(app, "面包"), 1);
            order.status = "01";
            LocationClient.latitude = 29.60; // some 4.4 km north
            LocationClient.longitude = 106.55;
            Activity list = orderList(app, customer);
            AppDriver.click(row(tab(list, 0), "面包"), "我已到站");
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "我知道了") != null);
            // The popup names the 500 m limit, and no arrival request reaches the server.
            assertTrue(AppDriver.texts(AppDriver.dialogView()).contains("超过500米"));
            AppDriver.click(AppDriver.dialogView(), "我知道了");
            assertNull(app.ewallet.last(EW_Constant.ORDER_ARRIVED_DAOCHE));

            // 29.5605 − 29.56 = 0.0005 degrees, about 55 m, well within 500 m.
            LocationClient.latitude = 29.5605; // at the station now: its details locate anew
            row(tab(list, 0), "面包").performClick();
            Activity details = app.next(list);
            AppDriver.await(() -> AppDriver.find(details.getWindow().getDecorView(), "我已到站") != null);
            AppDriver.click(details.getWindow().getDecorView(), "我已到站");
            // The first arrival asks which car to use. 确定 takes the registered plate, which is
            // sent as carNo with urged set to 1.
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "请选择到站车辆") != null);
            AppDriver.click(AppDriver.dialogView(), "确定");
            AppDriver.await(() -> app.ewallet.shopOrders.progress(order).urged == 1);
            assertEquals("渝A12345", app.ewallet.shopOrders.progress(order).carNo);
            AppDriver.await(() -> DaoSearchActivityTest.toasted("您的订单已加急处理，店员会优先处理您的订单"));

            // hurried once, a second arrival goes straight to the station
            AppDriver.await(() -> app.ewallet.received(EW_InterfaceConstant.ORDER_DETAILS).size() >= 2);
            AppDriver.settle(300);
            AppDriver.click(details.getWindow().getDecorView(), "我已到站");
            // No car popup this time; urged goes straight to 2.
            AppDriver.await(() -> app.ewallet.shopOrders.progress(order).urged == 2);
        }
    }

    @Test
    public void cancellingNeedsAReasonAnOrderStillUnpaidAndTheServer() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletShop.Station station = station(app);
            EWalletCustomers.Customer customer = shopper(app, "13800000059");
            EWalletShop.Order order = app.ewallet.shopOrders.order(station, customer.unionid, "2", goods(app, "面包"), 1);
            Activity list = orderList(app, customer);
            RecyclerView all = tab(list, 0);
            AppDriver.click(row(all, "面包"), "取消订单");
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "不想要了") != null);
            // Confirming without a reason is refused on the phone: a toast shows and no
            // ORDER_CANCEL request is sent.
            AppDriver.click(AppDriver.dialogView(), "确定");
            assertTrue(DaoSearchActivityTest.toasted("请选择取消订单的原因"));
            assertNull(app.ewallet.last(EW_InterfaceConstant.ORDER_CANCEL));

            order.status = "01"; // paid meanwhile (on another phone)
            // No new 取消订单 click comes before this, so the reason is picked on the popup that is
            // still open. The server, which now sees 01, refuses, and the status stays 01.
            pickReason();
            AppDriver.await(() -> DaoSearchActivityTest.toasted("订单当前状态不能取消"));
            assertEquals("01", order.status);

            order.status = "00";
            // With the server stopped, the request fails. The check reads only the latest toast,
            // and the status stays 00.
            app.ewallet.stop();
            AppDriver.click(row(all, "面包"), "取消订单");
            AppDriver.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("网络连接失败"));
            assertEquals("00", order.status);
        }
    }

    @Test
    public void theOneKeyListShowsTheDeliveriesAndWhereTheyAre() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletShop.Station station = station(app);
            EWalletShop.Goods biscuits = app.ewallet.shop.goods(station, "C001", "饼干", 800, 10);
            EWalletCustomers.Customer customer = shopper(app, "13800000059");
            // Bread, created with order type 4 and status 02, is listed as 待发货.
            app.ewallet.shopOrders.order(station, customer.unionid, "4", goods(app, "面包"), 1).status = "02";
            EWalletShop.Order sent = app.ewallet.shopOrders.order(station, customer.unionid, "4", goods(app, "矿泉水"), 2);
            // The water order is shipped with two tracked steps; the biscuits order below is
            // shipped with none.
            EWalletShopOrders.Progress shipped = app.ewallet.shopOrders.ship(sent, "2", "JD0001");
            shipped.steps.add(new String[]{"已揽收", "2026-12-17 09:00:00"});
            shipped.steps.add(new String[]{"派送中", "2026-12-17 10:00:00"});
            app.ewallet.shopOrders.ship(app.ewallet.shopOrders.order(station, customer.unionid, "4", biscuits, 1), "1", "JM0002");
            app.ewallet.shopOrders.order(station, customer.unionid, "1", goods(app, "面包"), 3).status = "01"; // to the car: not here

            Activity home = app.enterEWallet(customer);
            // Opened through EW_OrderCommonUtils at tab 0, not from a button.
            EW_OrderCommonUtils.skipToYJSFOrderListActivity(home, 0);
            Activity list = app.next(home);
            assertTrue(list instanceof YJSFOrderListActivity);
            RecyclerView all = tab(list, 0);
            assertTrue(AppDriver.texts(row(all, "面包")).contains("待发货"));
            assertTrue(AppDriver.texts(row(all, "矿泉水")).contains("待收货"));
            // Four orders exist but the count is 3: only the three created with type 4 are listed.
            assertEquals(3, all.getAdapter().getItemCount());

            AppDriver.click(row(all, "矿泉水"), "查看物流");
            Activity flow = app.next(list);
            assertTrue(flow instanceof DpLogisticsActivity);
            // Waits for the last step to show, then checks the tracking number and the first step.
            AppDriver.await(() -> AppDriver.texts(flow.getWindow().getDecorView()).contains("派送中"));
            String shown = AppDriver.texts(flow.getWindow().getDecorView());
            assertTrue(shown, shown.contains("京东快递") && shown.contains("JD0001") && shown.contains("已揽收"));
            flow.finish();

            row(all, "矿泉水").performClick();
            Activity details = app.next(list);
            AppDriver.await(() -> AppDriver.texts(details.getWindow().getDecorView()).contains("派送中"));
            AppDriver.click(details.getWindow().getDecorView(), "查看物流");
            // The details of the shipped order offer 查看物流 as well.
            assertTrue(app.next(details) instanceof DpLogisticsActivity);

            // shipped, no step tracked yet
            AppDriver.click(row(all, "饼干"), "查看物流");
            // The biscuits order has no steps, so the screen that opens shows only a toast that
            // nothing can be fetched.
            app.next(list);
            AppDriver.await(() -> DaoSearchActivityTest.toasted("暂时无法获取物流信息"));
        }
    }

    /** A completed order's lubricant service, booked on its page and shown on the result screen. */
    @Test
    public void theLubricantServiceIsBookedOnItsPageAndItsResultShown() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletShop.Station station = station(app);
            EWalletShop.Goods oil = app.ewallet.shop.goods(station, "L001", "全合成机油", 39900, 5);
            // The oil has lube set to 1. Its order has status 06, so it shows on tab 3.
            oil.lube = 1;
            EWalletCustomers.Customer customer = shopper(app, "13800000062");
            EWalletShop.Order order = app.ewallet.shopOrders.order(station, customer.unionid, "2", oil, 1);
            order.status = "06";
            Activity list = orderList(app, customer);
            RecyclerView done = tab(list, 3);

            // nothing booked yet: the result screen, as a host opens it, says so
            EW_OrderCommonUtils.skipToLubeResultActivity(list, order.billno, customer.unionid);
            app.next(list);
            AppDriver.await(() -> ShadowToast.showedToast("未查询到预约信息"));

            AppDriver.click(row(done, "全合成机油"), "预约服务");
            Activity apply = app.next(list);
            assertTrue(apply instanceof EWLubeWebViewActivity);
            // The loaded url carries the order's billno, the phone and a timestamp as query
            // parameters.
            String url = shadowOf((WebView) apply.findViewById(R.id.wb_lube)).getLastLoadedUrl();
            assertTrue(url, url.startsWith(EW_Constant.EW_LUBE_APPLY_URL + "?type=lube&source=ewallet&source_id=" + order.billno
                    + "&mobile=13800000062&timestamp="));
            // The page is fetched outside the web view; the plain url serves the form.
            assertTrue(fetch(url).contains("提交预约"));
            assertTrue(fetch(url + "&apply=1").contains("预约成功")); // the page's form, sent
            apply.finish();

            // Back on the list, toasts are reset so that the check below sees only toasts from
            // this visit.
            app.resume(list);
            ShadowToast.reset();
            AppDriver.click(row(done, "全合成机油"), "查看预约");
            Activity result = app.next(list);
            assertTrue(result instanceof EWLubeResultActivity);
            // Two lube result requests in all: the earlier unbooked lookup and this screen's.
            AppDriver.await(() -> app.ewallet.received(EW_Constant.EW_ORDER_LUBE_RESULT).size() == 2);
            AppDriver.settle(300);
            assertEquals(order.billno, app.ewallet.last(EW_Constant.EW_ORDER_LUBE_RESULT).param("billno"));
            assertFalse(ShadowToast.showedToast("未查询到预约信息"));
            String code = app.ewallet.shopOrders.progress(order).lubeCode;
            String shown = AppDriver.texts(result.getWindow().getDecorView());
            // The screen shows the code the server stored for the booking, with status 待服务 and a
            // booking time.
            assertTrue(shown, shown.contains("待服务") && shown.contains(code) && shown.contains("预约时间：20"));
            assertTrue(((ImageView) result.findViewById(R.id.iv_lube_scan)).getDrawable() instanceof BitmapDrawable); // the code's QR
        }
    }

    static String fetch(String url) throws Exception {
        // Reads the whole response body as UTF-8, and the try closes the stream.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
