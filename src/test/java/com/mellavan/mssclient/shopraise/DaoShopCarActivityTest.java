/*
 * Opens the goods details screen and the cart directly, with the extras each passes the other,
 * against the fake e-wallet server's shop and cart. The first test adds a goods from its details
 * and raises its quantity in the cart up to the station's stock. It then reopens the details from
 * the cart line and deletes the line in manage mode. The second test checks that ticking a line in
 * manage mode leaves the shown total unchanged. Cart contents are checked both on screen and in
 * the server's cart list.
 */
package com.mellavan.mssclient.shopraise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.orderlist.OrderListActivityTest;
import com.mellavan.mssclient.newoilstation.search.DaoSearchActivityTest;
import com.mellavan.mssclient.shopraise.shopdatil.NewDaoProductDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.EWalletCustomers;
import server.EWalletShop;

/** The orphan pair: the shop's goods details (shopraise) and the cart, opened with the extras they hand each other. */
@RunWith(RobolectricTestRunner.class)
public class DaoShopCarActivityTest {

    @Test
    public void theDetailsFillTheCartWhichListsChangesAndEmptiesIt() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletShop.Station station = app.ewallet.shop.station("50001", "T01", "重庆一站");
            // Price 150 with a stock of 2, so the cart can hold two and a third add is refused.
            EWalletShop.Goods water = app.ewallet.shop.goods(station, "W001", "矿泉水", 150, 2);
            EWalletCustomers.Customer customer = app.walletCustomer("13800000063", "张三", 5000);
            Activity home = app.enterEWallet(customer);

            // as the cart opens a goods' details
            Activity details = app.show(new Intent(home, NewDaoProductDetailsActivity.class).putExtra("oneKey", 1)
                    .putExtra("addOilPullinInfo", DaoSearchActivityTest.pulledIn(station, "渝A12345")).putExtra("shop_id", water.id));
            AppDriver.await(() -> AppDriver.texts(details.getWindow().getDecorView()).contains("矿泉水"));
            // tv_jia_shop puts one of the goods in the cart, which both the badge and the server's
            // single cart line show as 1.
            details.findViewById(R.id.tv_jia_shop).performClick();
            AppDriver.await(() -> "1".equals(((TextView) details.findViewById(R.id.car_shop_badge)).getText().toString()));
            assertEquals(1, app.ewallet.shop.cart.get(0).quantity);

            details.findViewById(R.id.ll_shop_car).performClick();
            Activity cart = app.next(details);
            assertTrue(cart instanceof DaoShopCarActivity);
            // The title counts pieces, not lines: the single line holding two pieces later shows
            // 购物车(2).
            AppDriver.await(() -> AppDriver.texts(cart.getWindow().getDecorView()).contains("购物车(1)"));
            RecyclerView line = cart.findViewById(R.id.shop_list);
            line.getChildAt(0).findViewById(R.id.btn_daoche_add).performClick();
            AppDriver.await(() -> AppDriver.texts(cart.getWindow().getDecorView()).contains("购物车(2)"));
            assertEquals(2, app.ewallet.shop.cart.get(0).quantity);

            // no more than the station has
            Thread.sleep(1000); // the button takes no second tap within a second
            ((RecyclerView) cart.findViewById(R.id.shop_list)).getChildAt(0).findViewById(R.id.btn_daoche_add).performClick();
            // Stock is 2, so the third add only brings the stock toast and the quantity stays 2.
            AppDriver.await(() -> ShadowToast.showedToast("超出最大库存"));
            assertEquals(2, app.ewallet.shop.cart.get(0).quantity);

            // back to the goods, as the cart opens them
            ((RecyclerView) cart.findViewById(R.id.shop_list)).getChildAt(0).performClick();
            Activity again = app.next(cart);
            assertTrue(again instanceof NewDaoProductDetailsActivity);
            AppDriver.await(() -> AppDriver.texts(again.getWindow().getDecorView()).contains("矿泉水"));
            again.finish();

            // In manage mode, ticking the group's select-all box and confirming with tv_ok deletes
            // every line, after which the server's cart is empty and the empty-cart view shows.
            AppDriver.click(cart.getWindow().getDecorView(), "管理");
            View group = ((RecyclerView) cart.findViewById(R.id.mRecyclerView)).getChildAt(0);
            group.findViewById(R.id.cb_img_all).performClick();
            group.findViewById(R.id.tv_ok).performClick();
            AppDriver.await(() -> app.ewallet.shop.cart.isEmpty());
            AppDriver.await(() -> cart.findViewById(R.id.dao_ll_shop_noContent).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void markingALineForDeletionLeavesTheStoreTotalAlone() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletShop.Station station = app.ewallet.shop.station("50001", "T01", "重庆一站");
            EWalletShop.Goods water = app.ewallet.shop.goods(station, "W001", "矿泉水", 150, 2);
            Activity home = app.enterEWallet(app.walletCustomer("13800000063", "张三", 5000));
            Activity details = app.show(new Intent(home, NewDaoProductDetailsActivity.class).putExtra("oneKey", 1)
                    .putExtra("addOilPullinInfo", DaoSearchActivityTest.pulledIn(station, "渝A12345")).putExtra("shop_id", water.id));
            AppDriver.await(() -> AppDriver.texts(details.getWindow().getDecorView()).contains("矿泉水"));
            details.findViewById(R.id.tv_jia_shop).performClick();
            AppDriver.await(() -> !app.ewallet.shop.cart.isEmpty());
            // The cart is opened straight, without any extras, once the server holds the line.
            Activity cart = app.show(new Intent(home, DaoShopCarActivity.class));
            // Price 150 at quantity 1 shows as ¥1.50.
            AppDriver.await(() -> AppDriver.texts(cart.getWindow().getDecorView()).contains("¥1.50"));

            // Ticking one line in manage mode and leaving with 完成 only marks it; after the pause
            // the total still reads ¥1.50.
            AppDriver.click(cart.getWindow().getDecorView(), "管理");
            ((RecyclerView) cart.findViewById(R.id.shop_list)).getChildAt(0).findViewById(R.id.cb_img_child).performClick();
            AppDriver.click(cart.getWindow().getDecorView(), "完成");
            AppDriver.settle(300);
            assertEquals("¥1.50", ((TextView) cart.findViewById(R.id.tv_amount)).getText().toString());
        }
    }
}
