/*
 * Drives the shop order screen the way a user would, and checks both what the screen shows and
 * what the fake e-wallet server received or stored. fillOrder goes from a station's search,
 * through the cart button, to the fill screen. Each test builds its station, goods, prices and
 * stock on the server first. It then changes some of those objects between clicks, so that the
 * server answers differently. Each test runs inside one AppDriver, closed by try-with-resources.
 */
package com.mellavan.mssclient.newoilstation.daocheshopfillorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.newoilstation.search.DaoSearchActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.EWalletShop;

/** Filling in and placing a shop order, from the search's cart. */
@RunWith(RobolectricTestRunner.class)
public class DaoCheShopFillOrderActivityTest {

    /** From the search of a station: the first goods found for a term put in the cart, then the cart's button. */
    static Activity fillOrder(AppDriver app, Activity home, EWalletShop.Station station, String plate, int oneKey,
                              String term) throws Exception {
        // oneKey is passed to openSearch unchanged, and the plate goes to pulledIn as given,
        // including an empty one.
        Activity search = DaoSearchActivityTest.openSearch(app, home, DaoSearchActivityTest.pulledIn(station, plate), oneKey);
        DaoSearchActivityTest.search(search, term);
        // Only the first result is added, and only once, so the cart holds one unit of whatever
        // the term matches first.
        DaoSearchActivityTest.result(search, 0).findViewById(R.id.img_add).performClick();
        // The short settle gives the add time to land before the cart button on the same search
        // screen is pressed.
        AppDriver.settle(100);
        search.findViewById(R.id.car_limit).performClick();
        // Returns the screen reached from the search by the cart button; callers check that it is
        // the fill screen.
        return app.next(search);
    }

    static String texts(Activity activity) {
        // Joins every text under the window's root view, so a price can be found wherever the
        // screen shows it.
        return AppDriver.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void anOrderForDeliveryToTheCarIsPricedAndPlaced() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletShop.Station station = app.ewallet.shop.station("50001", "T01", "重庆一站");
            // Prices are in cents: 150 is ¥1.50, just as the 1800 below reads ¥18.00. Stock starts
            // at 24.
            EWalletShop.Goods water = app.ewallet.shop.goods(station, "W001", "矿泉水", 150, 24);
            // A package of 6: one package in the cart costs 6 × 150 = 900, shown as ¥9.00.
            water.packageMdu = "6";
            EWalletShop.Goods bag = app.ewallet.shop.goods(station, "B001", "购物袋", 20, 100);
            bag.bag = true;
            Activity home = DaoSearchActivityTest.enterAsShopper(app, "13800000031", 0);

            Activity fill = fillOrder(app, home, station, "渝A12345", 1, "水");
            assertTrue(fill instanceof DaoCheShopFillOrderActivity);
            // The total is awaited rather than read at once, because it only appears after the
            // server has priced the order.
            AppDriver.await(() -> texts(fill).contains("¥9.00"));
            assertEquals("渝A12345", ((TextView) fill.findViewById(R.id.tv_plate_num)).getText().toString());
            assertEquals("去选择", ((TextView) fill.findViewById(R.id.tv_shopping_bag)).getText().toString());

            // a second package: the server prices it again
            fill.findViewById(R.id.img_shop_num_add).performClick();
            // Two packages cost 2 × 900 = 1800, shown as ¥18.00. The quantity in the latest
            // ORDER_URL request is the package count, 2, not 12 bottles.
            AppDriver.await(() -> ((TextView) fill.findViewById(R.id.tv_order_money)).getText().toString().equals("¥18.00"));
            assertEquals("2", app.ewallet.last(EW_Constant.ORDER_URL).json.getAsJsonArray("commoditys").get(0)
                    .getAsJsonObject().get("quantity").getAsString());

            AppDriver.click(fill.getWindow().getDecorView(), "提交订单");
            Activity pay = app.next(fill);
            assertTrue(pay instanceof DaoChePayActivity);
            // Takes the first stored order; this test places only one.
            EWalletShop.Order order = app.ewallet.shop.orders.values().iterator().next();
            assertEquals(1800, order.sstotal);
            assertEquals("00", order.status);
            assertEquals("渝A12345", order.cardNo);
            assertEquals("UNION13800000031", order.userId);
            // Stock 24 less 2 packages of 6 leaves 12, so placing the order took the bottles from
            // stock.
            assertEquals(12, water.stock);
            assertEquals("¥18.00", ((TextView) pay.findViewById(R.id.tv_amounts)).getText().toString());
        }
    }

    @Test
    public void pickUpTimesAndTheRulesAndStockThatStopAnOrder() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletShop.Station station = app.ewallet.shop.station("50001", "T01", "重庆一站");
            EWalletShop.Goods water = app.ewallet.shop.goods(station, "W001", "矿泉水", 150, 24);
            Activity home = DaoSearchActivityTest.enterAsShopper(app, "13800000032", 0);

            // pick-up at the shop: the first time offered is taken, no plate is asked
            Activity pickUp = fillOrder(app, home, station, "", 2, "水");
            AppDriver.await(() -> texts(pickUp).contains("¥1.50"));
            String time = ((TextView) pickUp.findViewById(R.id.dao_che_tv_time)).getText().toString();
            // Either of the station's first two slots is accepted, so the check holds whichever of
            // them the screen showed.
            assertTrue(time, time.endsWith(station.timeSlots.get(0)) || time.endsWith(station.timeSlots.get(1)));
            AppDriver.click(pickUp.getWindow().getDecorView(), "提交订单");
            assertTrue(app.next(pickUp) instanceof DaoChePayActivity);
            EWalletShop.Order order = app.ewallet.shop.orders.values().iterator().next();
            assertEquals("01", order.pickuptype);
            assertEquals("", order.cardNo);
            // The pick-up date is sent as yyyy-MM-dd, and a time slot id is set.
            assertTrue(order.pickupdate.matches("\\d{4}-\\d{2}-\\d{2}") && !order.pickuptimeid.isEmpty());
            // Stored orders and received requests are cleared, so the later checks (no
            // PLACE_AN_ORDER received, no order stored) see only what follows.
            app.ewallet.shop.orders.clear();
            app.ewallet.received.clear();

            // delivery to the car without a plate: the car is asked for (no car is known), no order
            Activity noPlate = fillOrder(app, home, station, "", 1, "水");
            AppDriver.await(() -> texts(noPlate).contains("¥1.50"));
            AppDriver.click(noPlate.getWindow().getDecorView(), "提交订单");
            // The refusal happens on the phone: a toast shows and no place-order request reaches
            // the server.
            assertTrue(ShadowToast.showedToast("请选择车辆！"));
            assertNull(app.ewallet.last(EW_Constant.PLACE_AN_ORDER));

            // the price changed after the order was priced: the server refuses it
            Activity repriced = fillOrder(app, home, station, "渝A12345", 1, "水");
            AppDriver.await(() -> texts(repriced).contains("¥1.50"));
            // The price is raised to 180 after the screen showed 150, so the submit carries a
            // price the server no longer has.
            water.price = 180;
            AppDriver.click(repriced.getWindow().getDecorView(), "提交订单");
            AppDriver.await(() -> DaoSearchActivityTest.toasted("商品价格已变动，请重新下单"));
            // Nothing is stored when the server refuses the order.
            assertTrue(app.ewallet.shop.orders.isEmpty());

            // sold out while in the cart: shown, taken out of the order, and the empty order closes
            Activity search = DaoSearchActivityTest.openSearch(app, home, DaoSearchActivityTest.pulledIn(station, "渝A12345"), 1);
            DaoSearchActivityTest.search(search, "水");
            DaoSearchActivityTest.result(search, 0).findViewById(R.id.img_add).performClick();
            // Stock drops to 0 between adding to the cart and pressing the cart button, so the
            // goods are sold out by the time the fill screen loads.
            water.stock = 0;
            search.findViewById(R.id.car_limit).performClick();
            Activity soldOut = app.next(search);
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "我知道了") != null);
            assertTrue(AppDriver.texts(AppDriver.dialogView()).contains("已售罄"));
            AppDriver.click(AppDriver.dialogView(), "我知道了");
            // The order was left with no goods, and the fill screen finishes once the dialog is
            // dismissed.
            AppDriver.await(soldOut::isFinishing);

            // a gift costs nothing: the order is placed paid, past the pay screen
            app.ewallet.shop.goods(station, "G001", "赠品纸巾", 0, 5);
            Activity gift = fillOrder(app, home, station, "渝A12345", 1, "纸巾");
            AppDriver.await(() -> texts(gift).contains("¥0.00"));
            AppDriver.click(gift.getWindow().getDecorView(), "提交订单");
            // A zero total skips the pay screen: the next screen is PaySuccessActivity, the stored
            // status is 01, and no PAY_STATE request is made.
            assertTrue(app.next(gift) instanceof PaySuccessActivity);
            assertEquals("01", app.ewallet.shop.orders.values().iterator().next().status);
            assertNull(app.ewallet.last(EW_Constant.PAY_STATE));

            // the station delivers to cars only in its hours: told so, and the search closes
            station.deliveryHours = "00:00-00:00";
            search = DaoSearchActivityTest.openSearch(app, home, DaoSearchActivityTest.pulledIn(station, "渝A12345"), 1);
            // Stock is restored from the 0 set above, so the goods can be added to the cart again.
            water.stock = 10;
            DaoSearchActivityTest.search(search, "水");
            DaoSearchActivityTest.result(search, 0).findViewById(R.id.img_add).performClick();
            search.findViewById(R.id.car_limit).performClick();
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "配送到车服务时间为00:00-00:00") != null);
            AppDriver.click(AppDriver.dialogView(), "我知道了");
            // Checked straight after the dialog's button, with no wait.
            assertTrue(search.isFinishing());
        }
    }

    @Test
    public void theInvoiceChosenStaysWhenItsScreenIsConfirmedUnchanged() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletShop.Station station = app.ewallet.shop.station("50001", "T01", "重庆一站");
            app.ewallet.shop.goods(station, "W001", "矿泉水", 150, 24);
            Activity home = DaoSearchActivityTest.enterAsShopper(app, "13800000033", 0);
            // Stores one invoice title for the first stored customer, which the screen then lists
            // as its only row.
            app.ewallet.invoices.title(app.ewallet.customers.customers.values().iterator().next(), "重庆某某公司",
                    "91500000MA5U000000", "finance@example.com", false);
            Activity fill = fillOrder(app, home, station, "渝A12345", 1, "水");
            AppDriver.await(() -> texts(fill).contains("¥1.50"));
            TextView invoice = fill.findViewById(R.id.tv_invoice);

            // chosen once, then its screen opened again (the title shown checked) and confirmed as it is
            for (int pass = 0; pass < 2; pass++) {
                fill.findViewById(R.id.ll_invoice).performClick();
                Activity titles = app.next(fill);
                // The invoice switch is pressed on every opening, and the list of titles is
                // awaited only after it.
                titles.findViewById(R.id.switch_invoice).performClick();
                RecyclerView rows = titles.findViewById(R.id.rv_invoice);
                AppDriver.await(() -> rows.getChildCount() == 1);
                if (pass == 0) {
                    rows.getChildAt(0).performClick();
                } else {
                    AppDriver.await(() -> rows.getChildAt(0).findViewById(R.id.ivSelect).isSelected());
                }
                titles.findViewById(R.id.btn_yes).performClick();
                // Settles before reading the title back on the fill screen.
                AppDriver.settle(100);
                assertEquals("重庆某某公司", invoice.getText().toString());
            }

            // a title long-pressed there and its deletion confirmed is gone from the server too
            fill.findViewById(R.id.ll_invoice).performClick();
            Activity titles = app.next(fill);
            titles.findViewById(R.id.switch_invoice).performClick();
            RecyclerView rows = titles.findViewById(R.id.rv_invoice);
            AppDriver.await(() -> rows.getChildCount() == 1);
            // A long press opens the delete confirmation; 确定 confirms it, after which the server
            // holds no titles.
            rows.getChildAt(0).performLongClick();
            AppDriver.click(AppDriver.dialogView(), "确定");
            AppDriver.await(() -> ShadowToast.showedToast("删除成功"));
            assertTrue(app.ewallet.invoices.titles.isEmpty());
        }
    }
}
