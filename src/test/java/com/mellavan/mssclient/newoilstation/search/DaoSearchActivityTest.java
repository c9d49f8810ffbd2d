package com.mellavan.mssclient.newoilstation.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.lanvaria.chongqingapp902978.MainActivity;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.AddOilPullinInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.newoilstation.bean.MapSerializable;
import com.mellavan.mssclient.newoilstation.shopdatil.DaoProductDetailsAactivity;
import com.mellavan.mssclient.newoilstation.shopdatil.EWBannerDetailActivity;
import com.mellavan.mssclient.newoilstation.shopdatil.NewDaoProductDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;

import server.EWalletCustomers;
import server.EWalletServer;
import server.EWalletShop;
import server.HostAccounts;

/** Searching a station's goods and their details, from the search NewOilStationActivity opens. */
@RunWith(RobolectricTestRunner.class)
public class DaoSearchActivityTest {

    /**
     * A real-named e-wallet customer of the host (unionid UNION + phone) with an account of the cents
     * (pay password 123456), logged in and entered into the e-wallet: the wallet home (ASAO), with the
     * values the entry stores (userid, csrSmy, unionid, phone, accid).
     */
    public static Activity enterAsShopper(AppDriver app, String phone, long cents) throws Exception {
        HostAccounts.Account account = app.host.accounts.open("1", phone, "", "secret", "张三");
        EWalletCustomers.Customer customer = app.ewallet.customers.open("CQSY", account.acctNo, phone);
        app.ewallet.customers.realName(customer, "张三", "50010119900101" + phone.substring(7), "50");
        customer.unionid = "UNION" + phone;
        customer.payPassword = "123456";
        app.ewallet.accounts.open(customer, cents);
        MainActivity main = app.launch();
        app.login(main, phone, "secret");
        app.tapEWallet(main);
        Activity home = app.next(app.next(main));
        AppDriver.await(() -> customer.accId.equals(EW_Constant.getAccId()));
        return home;
    }

    /** The station a refuelling pulls in at, as the e-wallet hands it to the shop screens. */
    public static AddOilPullinInfo pulledIn(EWalletShop.Station station, String plate) {
        AddOilPullinInfo info = new AddOilPullinInfo();
        info.setStncode(station.stnCode);
        info.setTenantid(station.tenantId);
        info.setShortName(station.name);
        info.setStationAddress("重庆市渝北区加油站路1号");
        info.setCarNum(plate);
        return info;
    }

    /** Opens the search as NewOilStationActivity's title does, with its (empty) cart. */
    public static Activity openSearch(AppDriver app, Activity from, AddOilPullinInfo station, int oneKey) throws Exception {
        MapSerializable cart = new MapSerializable();
        cart.setMapCarList(new LinkedHashMap<>());
        Intent intent = new Intent(from, DaoSearchActivity.class);
        intent.putExtra("oneKey", oneKey);
        intent.putExtra("addOilPullinInfo", station);
        intent.putExtra("map", cart);
        return app.show(intent);
    }

    /** Types a term and presses the keyboard's search key. */
    public static void search(Activity search, String term) throws InterruptedException {
        EditText box = search.findViewById(R.id.dao_seach);
        AppDriver.type(box, term);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.settle(300);
    }

    /** The n-th goods shown in the search's grid. */
    public static View result(Activity search, int n) throws InterruptedException {
        RecyclerView grid = search.findViewById(R.id.rv_addoil_wait);
        AppDriver.await(() -> grid.getVisibility() == View.VISIBLE && grid.getChildCount() > n);
        return grid.getChildAt(n);
    }

    /** Whether a toast of this text was shown, utilcode's ToastUtils' too (a toast of its own view). */
    public static boolean toasted(String text) {
        return ShadowToast.showedToast(text) || shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .anyMatch(toast -> toast.getView() != null && AppDriver.find(toast.getView(), text) != null);
    }

    @Test
    public void searchFindsTheStationsGoodsAndShowsTheirDetails() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletShop.Station station = app.ewallet.shop.station("50001", "T01", "重庆一站");
            EWalletShop.Goods water = app.ewallet.shop.goods(station, "W001", "矿泉水", 150, 24);
            water.packageMdu = "6,12";
            water.html = "<p>天然水源</p>";
            water.images.add(app.ewallet.url() + "/daoche/pic/water.png");
            app.ewallet.shop.goods(station, "C001", "可乐", 300, 10);
            app.ewallet.shop.goods(station, "L001", "全合成机油", 39900, 5).lube = 1;
            app.ewallet.shop.goods(app.ewallet.shop.station("50002", "T01", "重庆二站"), "W002", "苏打水", 200, 10);
            Activity home = enterAsShopper(app, "13800000021", 0);

            Activity search = openSearch(app, home, pulledIn(station, "渝A12345"), 1);
            search(search, "水");
            String shown = AppDriver.texts(result(search, 0));
            assertTrue(shown, shown.contains("矿泉水") && shown.contains("¥9.0")); // a package of 6 at 1.50
            assertEquals(1, ((RecyclerView) search.findViewById(R.id.rv_addoil_wait)).getAdapter().getItemCount());
            EWalletServer.Request asked = app.ewallet.last(EW_Constant.GOODSAPP_PAGES);
            assertEquals("水", asked.param("name"));
            assertEquals("UNION13800000021", asked.param("userid"));
            assertTrue(asked.headers.get("Authorization").startsWith("hmac username=\"" + EW_Constant.EW_DAO_AK + "\""));

            // packages of 6 or 12: its + asks which on the spec and package popup
            result(search, 0).findViewById(R.id.img_add).performClick();
            AppDriver.await(() -> AppDriver.dialogView() != null && AppDriver.dialogView().findViewById(R.id.tvSure) != null);
            // a typed 1000 is cut to 200, more than the 4 packages in stock: it isn't put in the cart
            EditText number = AppDriver.dialogView().findViewById(R.id.tv_number);
            number.setText("1000");
            assertEquals("200", number.getText().toString());
            AppDriver.dialogView().findViewById(R.id.tvSure).performClick();
            assertTrue(ShadowToast.showedToast("超出库存"));
            AppDriver.dialogView().findViewById(R.id.rl_close).performClick();

            // the details: the goods' tab with its package price and stock, the description tab
            result(search, 0).performClick();
            Activity details = app.next(search);
            assertTrue(details instanceof DaoProductDetailsAactivity);
            AppDriver.await(() -> AppDriver.texts(details.getWindow().getDecorView()).contains("库存：4"));
            assertTrue(AppDriver.texts(details.getWindow().getDecorView()).contains("矿泉水"));
            WebView page = details.findViewById(R.id.web_view_lll);
            AppDriver.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
            assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("天然水源"));

            // its picture opens in the banner page
            android.view.ViewGroup pages = (android.view.ViewGroup) ((android.view.ViewGroup) details.findViewById(R.id.mybanner)).getChildAt(0);
            AppDriver.await(() -> pages.getChildCount() > 0);
            pages.getChildAt(0).performClick();
            Activity picture = app.next(details);
            assertTrue(picture instanceof EWBannerDetailActivity);
            assertEquals(water.images.get(0), shadowOf((WebView) picture.findViewById(R.id.webview_banner_detail)).getLastLoadedUrl());

            // a lubricant service has its own details page, bought at once: its stock is checked first
            picture.finish();
            details.finish();
            search(search, "机油");
            RecyclerView grid = search.findViewById(R.id.rv_addoil_wait);
            AppDriver.await(() -> grid.getChildCount() == 1 && AppDriver.texts(grid.getChildAt(0)).contains("全合成机油"));
            Thread.sleep(1000); // NoDoubleClickUtils drops a tap within a second of the last one on a view of the same id
            result(search, 0).performClick();
            Activity lube = app.next(search);
            assertTrue(lube instanceof NewDaoProductDetailsActivity);
            AppDriver.await(() -> AppDriver.texts(lube.getWindow().getDecorView()).contains("全合成机油"));
            lube.findViewById(R.id.tv_li_shop).performClick();
            Activity order = app.next(lube);
            assertEquals("[{\"L001\":1}]", app.ewallet.last(EW_Constant.TESTING_GOODS_SHOP).param("productCodes"));
            AppDriver.await(() -> AppDriver.texts(order.getWindow().getDecorView()).contains("全合成机油"));
        }
    }

    @Test
    public void emptyUnmatchedSoldOutAndWithdrawnGoods() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletShop.Station station = app.ewallet.shop.station("50001", "T01", "重庆一站");
            app.ewallet.shop.goods(station, "C001", "可乐", 300, 0);
            EWalletShop.Goods juice = app.ewallet.shop.goods(station, "J001", "橙汁", 500, 10);
            Activity search = openSearch(app, enterAsShopper(app, "13800000022", 0), pulledIn(station, "渝A12345"), 1);

            search(search, "");
            assertTrue(ShadowToast.showedToast("请输入内容"));
            assertNull(app.ewallet.last(EW_Constant.GOODSAPP_PAGES));

            search(search, "咖啡");
            AppDriver.await(() -> search.findViewById(R.id.dao_seach_not_shop).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, search.findViewById(R.id.rv_addoil_wait).getVisibility());

            // none left: it can't be put in the cart
            search(search, "可乐");
            result(search, 0).findViewById(R.id.img_add).performClick();
            assertTrue(ShadowToast.showedToast("库存不足"));
            assertEquals(View.GONE, search.findViewById(R.id.car_limit).getVisibility());

            // taken off the shelf after it was listed: its details show nothing
            search(search, "橙汁");
            juice.onShelf = false;
            result(search, 0).performClick();
            Activity details = app.next(search);
            AppDriver.await(() -> app.ewallet.last(EW_Constant.GOODS_DETAIL) != null);
            AppDriver.settle(300);
            assertNull(((androidx.viewpager.widget.ViewPager) details.findViewById(R.id.vp_content)).getAdapter());
            assertTrue(!AppDriver.texts(details.getWindow().getDecorView()).contains("橙汁"));
        }
    }
}
