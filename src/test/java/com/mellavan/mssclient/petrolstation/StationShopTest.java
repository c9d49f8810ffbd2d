/*
 * Drives the app against the fake e-wallet server through one station that delivers goods to the
 * car. shop() seeds the station, a drinks category, one goods and the two shop button texts. Each
 * test then signs in a plated customer and arrives near the station. One test reaches the goods
 * from the map marker; the other reaches them from the check-in screen. row() finds a list row by
 * its text so the test can tap it, and the static location fix is cleared after each test.
 */
package com.mellavan.mssclient.petrolstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.NewOilStationActivity;
import com.mellavan.mssclient.newoilstation.daocheshopfillorder.DaoCheShopFillOrderActivity;
import com.mellavan.mssclient.noninductiveaddoil.NearbyStationsTest;
import com.mellavan.mssclient.noninductiveaddoil.OneKeyRefuelTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.EWalletShop;
import server.EWalletStations;

/** The station shop while refuelling, with the partner shops, and the station store from the map. */
@RunWith(RobolectricTestRunner.class)
public class StationShopTest {

    @After
    public void noFix() {
        // LocationClient keeps the fix in static fields, which outlive a single test, so clearing
        // both stops one test's position from reaching the next.
        LocationClient.latitude = null;
        LocationClient.longitude = null;
    }

    @Test
    public void theStationStoreOpensFromItsMarkerWithTheStationsGoods() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletStations.Station station = shop(app);
            Activity home = NearbyStationsTest.arrive(app, OneKeyRefuelTest.plated(app, "13800000055", 50000));
            BaiduMap map = ((TextureMapView) home.findViewById(R.id.bmapView)).getMap();
            // Only one station is seeded, so the first marker stands for 解放碑站; the assertion
            // requires the map to take the click.
            assertTrue(map.clickMarker(map.getMarkers().get(0)));
            Activity store = app.next(home);
            assertTrue(store instanceof PetroltationStoreActivity);
            // The goods arrive from the server after the store opens, so the test waits for them
            // before reading the screen.
            AppDriver.await(() -> AppDriver.texts(store.getWindow().getDecorView()).contains("矿泉水"));
            String shown = AppDriver.texts(store.getWindow().getDecorView());
            assertEquals("解放碑站", ((TextView) store.findViewById(R.id.tv_refuelStationName)).getText().toString());
            assertTrue(shown.contains("饮料"));

            row(store.getWindow().getDecorView(), "矿泉水").findViewById(R.id.img_add).performClick();
            // Adding one water raises the badge to 1; contentEquals compares with the badge's
            // CharSequence directly.
            AppDriver.await(() -> "1".contentEquals(((TextView) store.findViewById(R.id.car_shop_badge)).getText()));
            store.findViewById(R.id.car_limit).performClick();
            assertTrue(app.next(store) instanceof DaoCheShopFillOrderActivity);
        }
    }

    @Test
    public void whileRefuellingTheShopShowsTheStationsGoodsAndThePartnerShopsNeedWeChat() throws Exception {
        try (AppDriver app = new AppDriver()) {
            shop(app);
            // The partner goods carries a mini-program page path, and tapping it ends in the
            // WeChat toast checked below rather than a page.
            app.ewallet.stationShop.partnerGoods("洗车券", "19.90", "pages/goods?id=7");
            Activity home = NearbyStationsTest.arrive(app, OneKeyRefuelTest.plated(app, "13800000054", 50000));
            Activity waiting = OneKeyRefuelTest.checkIn(app, home);
            assertTrue(waiting instanceof NewOilStationActivity);
            // the goods and the shop's texts come in two replies
            AppDriver.await(() -> AppDriver.texts(waiting.getWindow().getDecorView()).contains("矿泉水")
                    && AppDriver.texts(waiting.getWindow().getDecorView()).contains("送到车上，不用下车"));

            // radio_easyShop switches to the partner shops, whose goods load separately, hence the
            // second wait.
            waiting.findViewById(R.id.radio_easyShop).performClick();
            AppDriver.await(() -> AppDriver.texts(waiting.getWindow().getDecorView()).contains("洗车券"));
            row(waiting.getWindow().getDecorView(), "洗车券").performClick();
            assertTrue(ShadowToast.showedToast("该栏目为微信小程序,请安装微信！"));
        }
    }

    /** The row of a list on the screen whose texts hold this one. */
    static View row(View root, String text) {
        // The view itself is checked before its children, so the match is the whole list row, a
        // direct child of a RecyclerView, not the text view inside it.
        if (root.getParent() instanceof RecyclerView && AppDriver.texts(root).contains(text)) {
            return root;
        }
        // Children are searched depth-first in order, so the first matching row wins; null comes
        // back when no row holds the text.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View row = row(((ViewGroup) root).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /** The station near the phone, which delivers to the car: its categories and goods, the shop's texts. */
    static EWalletStations.Station shop(AppDriver app) {
        // The station sits 0.0027 degrees of latitude north of the NearbyStationsTest position, so
        // it counts as near the phone.
        EWalletStations.Station station = app.ewallet.stations.station("50001", "T01", "解放碑站",
                NearbyStationsTest.LATITUDE + 0.0027, NearbyStationsTest.LONGITUDE);
        // keyToCar on the station together with is_onekey_car "1" among the server params marks it
        // as delivering to the car.
        station.keyToCar = true;
        app.ewallet.params.put("is_onekey_car", "1");
        EWalletShop.Category drinks = app.ewallet.shop.category(station.shop, "饮料");
        app.ewallet.shop.goods(station.shop, "W001", "矿泉水", 150, 24).categoryId = drinks.id;
        // button2's middle text, 送到车上，不用下车, is what the refuelling test waits for on the waiting
        // screen.
        app.ewallet.stationShop.wenAn("button2", "配送到车", "送到车上，不用下车", "加油时下单");
        app.ewallet.stationShop.wenAn("button1", "进店提货", "进店自提", "到店取货");
        return station;
    }
}
