/*
 * Tests the steps before payment in quick pay: from the e-wallet home the customer types a nozzle,
 * sees its pump's trade and turns it into an order at the checkout. The cases are a coupon, a
 * distance limit, and a trade that is missing or locked. The static helpers station, order and
 * checkout build the scene and walk the screens, and QuickPayCheckoutTest reuses them. Changing
 * their prices, litres or nozzles therefore moves the expected amounts in that file too.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.EWalletCards;
import server.EWalletCustomers;
import server.EWalletFuelOrders;
import server.EWalletQuickPay;

/** Quick pay after refuelling: the nozzle, its pump's trade, the order made of it. */
@RunWith(RobolectricTestRunner.class)
public class QuickPayTest {

    /**
     * Resets the static location fields so the next test starts without this one's fix.
     */
    @After
    public void noFix() {
        LocationClient.latitude = null;
        LocationClient.longitude = null;
    }

    @Test
    public void theTradeOfTheChosenNozzleBecomesAnOrderAtTheCheckout() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000048", "孙八", 50000);
            EWalletQuickPay.Trade trade = station(app, customer);
            // A 10-yuan coupon for orders of 200 or more; the 236.70 trade qualifies and drops to
            // ¥226.70.
            EWalletCards.Coupon coupon = app.ewallet.cards.coupon(customer, "加油券", "满200减10", 10);
            Activity order = order(app, NearbyStationsTest.arrive(app, customer), "1");
            // 1张可用 shows one coupon is usable, so the coupon list is known to have loaded.
            AppDriver.await(() -> "1张可用".contentEquals(((TextView) order.findViewById(R.id.tv_coupons_info)).getText()));
            order.findViewById(R.id.rlo_coupon).performClick();
            RecyclerView coupons = AppDriver.dialogView().findViewById(R.id.rv_dialog);
            AppDriver.await(() -> coupons.getChildCount() > 0);
            coupons.getChildAt(0).performClick();
            // Confirms the chosen coupon in the dialog, after which the paid total shows the
            // discount.
            AppDriver.dialogView().findViewById(R.id.llo_dismss_dialog_sure).performClick();
            assertEquals("¥226.70", ((TextView) order.findViewById(R.id.tv_sf_tranamt)).getText().toString());
            order.findViewById(R.id.btn_go_pay).performClick();
            Activity checkout = app.next(order);

            AppDriver.await(() -> "¥226.70".contentEquals(((TextView) checkout.findViewById(R.id.tv_user_sstotal)).getText()));
            // Making the order locks the trade and marks the coupon used.
            assertTrue(trade.locked && coupon.used);
            EWalletFuelOrders.Order made = app.ewallet.quickPay.orders.values().iterator().next().order;
            assertEquals(EWalletFuelOrders.State.CONFIRMED, made.state);
            assertEquals("渝A48048", made.carnum);
            // 22670 cents is the 23670 trade less the 1000-cent coupon.
            assertEquals(22670, made.sstotal());
        }
    }

    @Test
    public void beyondTheDistanceLimitOrWithoutATradeNoOrderIsMade() throws Exception {
        try (AppDriver app = new AppDriver()) {
            EWalletCustomers.Customer customer = app.walletCustomer("13800000049", "周九", 50000);
            EWalletQuickPay.Trade trade = station(app, customer);
            // The station is 0.0027 degrees of latitude from the phone, about 0.3 km as the dialog
            // reports, so a limit of 100 refuses quick pay with the distance dialog.
            app.ewallet.params.put("fast_distance", "100");
            Activity home = NearbyStationsTest.arrive(app, customer);
            // A "." in the account info means the balance has loaded; quick pay is pressed only
            // after that.
            AppDriver.await(() -> ((TextView) home.findViewById(R.id.tv_account_info)).getText().toString().contains("."));
            home.findViewById(R.id.btn_quick_pay).performClick();
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "您离【解放碑站】直线距离0.3km，距离较远，请到站后使用！") != null);
            AppDriver.click(AppDriver.dialogView(), "知道了");

            // near enough, but the nozzle's pump has no trade, or its trade is taken
            app.ewallet.params.put("fast_distance", "1000");
            // Locking the only trade leaves nozzle 1 with a taken trade, while nozzle 2 never had
            // one.
            trade.locked = true;
            home.findViewById(R.id.btn_quick_pay).performClick();
            Activity choice = app.next(home);
            // The same choice screen is used for both nozzles, each sent to the error screen in
            // turn.
            for (String nozzle : new String[]{"1", "2"}) {
                AppDriver.await(() -> choice.findViewById(R.id.et_putin_guncode) != null);
                AppDriver.type(choice.findViewById(R.id.et_putin_guncode), nozzle);
                choice.findViewById(R.id.btn_quire_addoil_order).performClick();
                assertTrue(app.next(choice) instanceof ChoiceOilGunErrorActivity);
            }
            // None of the refused cases makes an order.
            assertTrue(app.ewallet.quickPay.orders.isEmpty());
        }
    }

    /**
     * A station near the phone that takes quick pay, two nozzles (92# at 7.89, 95# at 8.35 a litre)
     * and a 30-litre trade of the first; the customer's plate and pay password.
     */
    static EWalletQuickPay.Trade station(AppDriver app, EWalletCustomers.Customer customer) {
        // The pay password the checkout tests type.
        customer.payPassword = "802461";
        app.ewallet.cars.plate(customer, "渝A48048", "300668", "92#", 200);
        // 0.0027 degrees of latitude is about 0.3 km, the distance the distance-limit dialog
        // reports.
        app.ewallet.stations.station("50001", "T01", "解放碑站", NearbyStationsTest.LATITUDE + 0.0027,
                NearbyStationsTest.LONGITUDE).quickpass = true;
        // 789 and 835 are the litre prices in cents; the first nozzle's pump "300668" is the one
        // given with the customer's plate.
        EWalletQuickPay.Nozzle nozzle = app.ewallet.quickPay.nozzle("50001", "001", "300668", "92#", 789);
        app.ewallet.quickPay.nozzle("50001", "002", "300667", "95#", 835);
        // A trade of 3000, that is 30.00 litres, at 789 a litre: 30 × 7.89 = 236.70, the amount
        // the later screens show.
        return app.ewallet.quickPay.trade(nozzle, 3000);
    }

    /** From the e-wallet home: quick pay, the nozzle typed, its trade, to the order screen. */
    static Activity order(AppDriver app, Activity home, String nozzle) throws Exception {
        // Waits for the balance before pressing quick pay, as the home screen may have only just
        // opened.
        AppDriver.await(() -> ((TextView) home.findViewById(R.id.tv_account_info)).getText().toString().contains("."));
        home.findViewById(R.id.btn_quick_pay).performClick();
        Activity choice = app.next(home);
        AppDriver.await(() -> choice.findViewById(R.id.et_putin_guncode) != null);
        AppDriver.type(choice.findViewById(R.id.et_putin_guncode), nozzle);
        choice.findViewById(R.id.btn_quire_addoil_order).performClick();
        Activity trades = app.next(choice);
        // The trades list shows the amount as ¥236.7, without the trailing zero.
        AppDriver.await(() -> AppDriver.texts(trades.getWindow().getDecorView()).contains("¥236.7"));
        trades.findViewById(R.id.btn_go_pay).performClick();
        Activity order = app.next(trades);
        assertEquals("¥236.70", ((TextView) order.findViewById(R.id.tv_tranamt)).getText().toString());
        return order;
    }

    /** From the e-wallet home through the order screen to the checkout. */
    static Activity checkout(AppDriver app, Activity home, String nozzle) throws Exception {
        Activity order = order(app, home, nozzle);
        order.findViewById(R.id.btn_go_pay).performClick();
        return app.next(order);
    }
}
