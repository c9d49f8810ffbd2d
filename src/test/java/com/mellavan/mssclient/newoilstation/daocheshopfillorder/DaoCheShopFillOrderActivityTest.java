package com.mellavan.mssclient.newoilstation.daocheshopfillorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.newoilstation.search.DaoSearchActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.EWalletShop;

/** Job 57: filling in and placing a shop order, from the search's cart. */
@RunWith(RobolectricTestRunner.class)
public class DaoCheShopFillOrderActivityTest {

    /** From the search of a station: the first goods found for a term put in the cart, then the cart's button. */
    static Activity fillOrder(AppDriver app, Activity home, EWalletShop.Station station, String plate, int oneKey,
                              String term) throws Exception {
        Activity search = DaoSearchActivityTest.openSearch(app, home, DaoSearchActivityTest.pulledIn(station, plate), oneKey);
        DaoSearchActivityTest.search(search, term);
        DaoSearchActivityTest.result(search, 0).findViewById(R.id.img_add).performClick();
        AppDriver.settle(100);
        search.findViewById(R.id.car_limit).performClick();
        return app.next(search);
    }

    static String texts(Activity activity) {
        return AppDriver.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void anOrderForDeliveryToTheCarIsPricedAndPlaced() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletShop.Station station = app.ewallet.shop.station("50001", "T01", "重庆一站");
            EWalletShop.Goods water = app.ewallet.shop.goods(station, "W001", "矿泉水", 150, 24);
            water.packageMdu = "6";
            EWalletShop.Goods bag = app.ewallet.shop.goods(station, "B001", "购物袋", 20, 100);
            bag.bag = true;
            Activity home = DaoSearchActivityTest.enterAsShopper(app, "13800000031", 0);

            Activity fill = fillOrder(app, home, station, "渝A12345", 1, "水");
            assertTrue(fill instanceof DaoCheShopFillOrderActivity);
            AppDriver.await(() -> texts(fill).contains("¥9.00"));
            assertEquals("渝A12345", ((TextView) fill.findViewById(R.id.tv_plate_num)).getText().toString());
            assertEquals("去选择", ((TextView) fill.findViewById(R.id.tv_shopping_bag)).getText().toString());

            // a second package: the server prices it again
            fill.findViewById(R.id.img_shop_num_add).performClick();
            AppDriver.await(() -> ((TextView) fill.findViewById(R.id.tv_order_money)).getText().toString().equals("¥18.00"));
            assertEquals("2", app.ewallet.last(EW_Constant.ORDER_URL).json.getAsJsonArray("commoditys").get(0)
                    .getAsJsonObject().get("quantity").getAsString());

            AppDriver.click(fill.getWindow().getDecorView(), "提交订单");
            Activity pay = app.next(fill);
            assertTrue(pay instanceof DaoChePayActivity);
            EWalletShop.Order order = app.ewallet.shop.orders.values().iterator().next();
            assertEquals(1800, order.sstotal);
            assertEquals("00", order.status);
            assertEquals("渝A12345", order.cardNo);
            assertEquals("UNION13800000031", order.userId);
            assertEquals(12, water.stock);
            assertEquals("¥18.00", ((TextView) pay.findViewById(R.id.tv_amounts)).getText().toString());
        }
    }
}
