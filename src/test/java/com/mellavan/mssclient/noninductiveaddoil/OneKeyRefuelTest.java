/*
 * Runs one-key refuelling end to end against AppDriver's e-wallet server. A customer with a
 * default plate and a pay password is placed near a seeded station by NearbyStationsTest.arrive(),
 * checks in from the home by typing the pay password, and waits on a NewOilStationActivity screen.
 * The test then moves the station's side on the server (serve, finish, refuse) and delivers the
 * station's last push through JPush with push(). It checks the screens opened, the toasts and
 * dialogs, and the frozen and spent amounts in the account. started() empties the application's
 * queue of started screens, so each test calls it just before the step whose starts it counts.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.NewOilStationActivity;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.EWalletAccounts;
import server.EWalletCustomers;
import server.EWalletFuelOrders;
import server.EWalletStations;

/** One-key refuelling from the e-wallet home: check-in with the pay password, the wait, the station's push that ends it. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyRefuelTest {

    @After
    public void noFix() {
        LocationClient.latitude = null;
        LocationClient.longitude = null;
    }

    @Test
    public void checkingInWithThePayPasswordWaitsForTheStationWhosePushOpensTheConfirmationOnce() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // 0.0027 degrees north puts the station 0.3km from the fix, near enough that checking
            // in goes straight to the pay password.
            EWalletStations.Station station = app.ewallet.stations.station("50001", "T01", "解放碑站",
                    NearbyStationsTest.LATITUDE + 0.0027, NearbyStationsTest.LONGITUDE);
            EWalletCustomers.Customer customer = plated(app, "13800000047", 50000);
            Activity home = NearbyStationsTest.arrive(app, customer);
            Activity waiting = checkIn(app, home);
            assertTrue(waiting instanceof NewOilStationActivity);
            AppDriver.await(() -> "等待安排加油员".contentEquals(((TextView) waiting.findViewById(R.id.tvStatus)).getText()));
            EWalletStations.Access access = app.ewallet.stations.accesses.get(0);
            // The check-in records the default plate, that plate's 300-yuan maximum as 30000
            // cents, and the device's JPush registration id. The same 30000 cents are frozen in
            // the account.
            assertEquals("渝A12345", access.carnum);
            assertEquals(30000, access.preamount);
            assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()), access.equipmentid);
            assertEquals(30000, app.ewallet.accounts.accounts.get(customer.accId).frozeAmount);

            // Serving the access sends no push: after 4.5 seconds of settling, the waiting screen
            // shows 加油服务中 by itself.
            app.ewallet.stations.serve(access);
            AppDriver.settle(4500);
            AppDriver.await(() -> "加油服务中".contentEquals(((TextView) waiting.findViewById(R.id.tvStatus)).getText()));
            // Emptied here so the check below counts only screens started after the finish.
            started();
            // Finishing at price 789 and volume 3000 makes an order of 7.89 yuan times 30.00
            // litres, 236.70 yuan.
            EWalletFuelOrders.Order order = app.ewallet.stations.finish(access, 789, 3000);
            push(app);
            // The push opens ConsumeInformActivity from the application, not from the waiting
            // screen.
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ConsumeInformActivity.class.getName(), opened.getComponent().getClassName());
            // After another 4.5 seconds nothing more has been started: the confirmation opens
            // once.
            AppDriver.settle(4500);
            assertTrue(started().isEmpty());

            Activity confirm = app.show(opened);
            AppDriver.await(() -> "¥236.70".contentEquals(((TextView) confirm.findViewById(R.id.tv_sstotal)).getText()));
            assertEquals("解放碑站", ((TextView) confirm.findViewById(R.id.tv_stnname)).getText().toString());
            AppDriver.click(confirm.getWindow().getDecorView(), "确认支付");
            assertTrue(app.next(confirm) instanceof ConsumeSuccessActivity);
            assertEquals(EWalletFuelOrders.State.PAID, order.state);
            EWalletAccounts.Account account = app.ewallet.accounts.accounts.get(customer.accId);
            // Paying releases the whole 30000-cent freeze and takes only the 23670 cents spent,
            // leaving 26330.
            assertEquals(0, account.frozeAmount);
            assertEquals(50000 - 23670, account.amount);
        }
    }

    @Test
    public void aMaximumTypedByHandIsCheckedInToTheCent() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.ewallet.stations.station("50001", "T01", "解放碑站", NearbyStationsTest.LATITUDE + 0.0027, NearbyStationsTest.LONGITUDE);
            Activity home = NearbyStationsTest.arrive(app, plated(app, "13800000547", 50000));
            AppDriver.await(() -> home.findViewById(R.id.btn_go_addoil).isEnabled());
            home.findViewById(R.id.iv_putin_maxaddoil).performClick();
            View dialog = AppDriver.dialogView();
            // A lone "." is refused with the toast 请输入最大加油金额, and the dialog stays open for the
            // next entry.
            AppDriver.type(dialog.findViewById(R.id.et_input_max_addoil_account), ".");
            dialog.findViewById(R.id.tv_sure).performClick();
            assertTrue(ShadowToast.showedToast("请输入最大加油金额"));
            AppDriver.type(dialog.findViewById(R.id.et_input_max_addoil_account), "1.13");
            dialog.findViewById(R.id.tv_sure).performClick();
            checkIn(app, home);
            // The typed 1.13 yuan is checked in as exactly 113 cents.
            assertEquals(113, app.ewallet.stations.accesses.get(0).preamount);
        }
    }

    @Test
    public void aFillLeftUnconfirmedIsConfirmedFromTheHomesReminder() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.ewallet.stations.station("50001", "T01", "解放碑站", NearbyStationsTest.LATITUDE + 0.0027, NearbyStationsTest.LONGITUDE);
            EWalletCustomers.Customer customer = plated(app, "13800000447", 50000);
            // An unconfirmed order already on the server makes the home show a reminder dialog
            // once it loads.
            EWalletFuelOrders.Order order = app.ewallet.fuelOrders.add(customer, "50001", "解放碑站", "001", "300668", "92#",
                    789, 3000, EWalletFuelOrders.State.UNCONFIRMED);
            Activity home = NearbyStationsTest.arrive(app, customer);
            // a loading dialog made after the reminder can be the latest one
            Dialog[] reminder = new Dialog[1];
            // The holder is an array because the lambda may only write through an effectively
            // final variable. The reminder is found by its text among all shown dialogs.
            AppDriver.await(() -> (reminder[0] = ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog.isShowing()
                    && AppDriver.find(dialog.getWindow().getDecorView(), "您有笔加油记录未确认，请您确认") != null).findFirst().orElse(null)) != null);
            AppDriver.click(reminder[0].getWindow().getDecorView(), "确认");
            // Answering the reminder opens the notice screen, where 确认支付 pays the order.
            Activity notice = app.next(home);
            AppDriver.await(() -> AppDriver.find(notice.getWindow().getDecorView(), "确认支付") != null);
            AppDriver.click(notice.getWindow().getDecorView(), "确认支付");
            assertTrue(app.next(notice) instanceof ConsumeSuccessActivity);
            assertEquals(EWalletFuelOrders.State.PAID, order.state);
        }
    }

    @Test
    public void withoutAPlateThereIsNoOneKeyRefuellingNorStationStore() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // The customer comes from walletCustomer, not plated(), so there is no plate: the
            // button stays disabled and the add-plate row is shown.
            app.ewallet.stations.station("50001", "T01", "解放碑站", NearbyStationsTest.LATITUDE + 0.0027, NearbyStationsTest.LONGITUDE).keyToCar = true;
            Activity home = NearbyStationsTest.arrive(app, app.walletCustomer("13800000147", "张三", 50000));
            assertFalse(home.findViewById(R.id.btn_go_addoil).isEnabled());
            assertEquals(View.VISIBLE, home.findViewById(R.id.rlo_add_carnum).getVisibility());
            // Emptied so the check at the end sees only what the marker tap starts.
            started();
            BaiduMap map = ((TextureMapView) home.findViewById(R.id.bmapView)).getMap();
            // Tapping the station's marker returns false and only toasts the missing-plate
            // message; no screen is started.
            assertFalse(map.clickMarker(map.getMarkers().get(0)));
            assertTrue(ShadowToast.showedToast("您还没添加车牌号，请先添加车牌号"));
            assertTrue(started().isEmpty());
        }
    }

    @Test
    public void aStationTooFarIsConfirmedByTheUserAndTheServerRefusesACheckInTheBalanceCannotCover() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // 0.0108 degrees north is the 1.2km the first dialog names, far enough for the home to
            // ask whether the user has arrived.
            app.ewallet.stations.station("50001", "T01", "南坪站", NearbyStationsTest.LATITUDE + 0.0108, NearbyStationsTest.LONGITUDE);
            EWalletCustomers.Customer customer = plated(app, "13800000247", 50000);
            Activity home = NearbyStationsTest.arrive(app, customer);
            // Freezing 45000 of the 50000 cents leaves 5000 free, less than the 30000 cents a
            // check-in with this plate asks for.
            app.ewallet.accounts.accounts.get(customer.accId).frozeAmount = 45000;
            AppDriver.await(() -> home.findViewById(R.id.btn_go_addoil).isEnabled());
            started();
            home.findViewById(R.id.btn_go_addoil).performClick();
            // Two dialogs come in turn: the distance warning, answered 我已到站, then a notice that
            // the fix is outside the station's range, answered 确定. Only after both does the pay
            // password keypad show.
            AppDriver.await(() -> AppDriver.texts(AppDriver.dialogView()).contains("距离【南坪站】直线距离为1.2km,距离较远，请到站后使用一键加油功能"));
            AppDriver.click(AppDriver.dialogView(), "我已到站");
            AppDriver.settle(300);
            assertTrue(AppDriver.texts(AppDriver.dialogView()).contains("由于您的手机定位不在【南坪站】范围内"));
            AppDriver.click(AppDriver.dialogView(), "确定");
            AppDriver.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                    && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            AppDriver.typePayPassword("123456");
            AppDriver.await(() -> ShadowToast.showedToast("账户余额不足"));
            // With the right password but a short balance, the server records no access and no
            // screen is started.
            assertTrue(app.ewallet.stations.accesses.isEmpty());
            assertTrue(started().isEmpty());
        }
    }

    @Test
    public void aWrongPasswordChecksNothingInTheStationTurnsTheCheckInDownOnceAndAWaitingOneIsCancelled() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.ewallet.stations.station("50001", "T01", "解放碑站", NearbyStationsTest.LATITUDE + 0.0027, NearbyStationsTest.LONGITUDE);
            EWalletCustomers.Customer customer = plated(app, "13800000347", 50000);
            Activity home = NearbyStationsTest.arrive(app, customer);
            AppDriver.await(() -> home.findViewById(R.id.btn_go_addoil).isEnabled());
            home.findViewById(R.id.btn_go_addoil).performClick();
            AppDriver.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                    && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            // A wrong password only toasts 支付密码错误 and records no access; the same keypad then
            // takes the right one.
            AppDriver.typePayPassword("654321");
            AppDriver.await(() -> ShadowToast.showedToast("支付密码错误"));
            assertTrue(app.ewallet.stations.accesses.isEmpty());
            AppDriver.typePayPassword("123456");
            Activity waiting = app.next(home);
            AppDriver.await(() -> "等待安排加油员".contentEquals(((TextView) waiting.findViewById(R.id.tvStatus)).getText()));
            // The station refuses with a reason. After its push, exactly one shown dialog carries
            // that reason, and the freeze is released to 0.
            app.ewallet.stations.refuse(app.ewallet.stations.accesses.get(0), "油枪故障，暂停服务");
            push(app);
            assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog.isShowing()
                    && AppDriver.texts(dialog.getWindow().getDecorView()).contains("油枪故障，暂停服务")).count());
            assertEquals(0, app.ewallet.accounts.accounts.get(customer.accId).frozeAmount);

            Thread.sleep(1000);
            Activity again = checkIn(app, home);
            AppDriver.await(() -> "等待安排加油员".contentEquals(((TextView) again.findViewById(R.id.tvStatus)).getText()));
            // bt_pay on the waiting screen opens a dialog. Its 取消 cancels the check-in, closes the
            // screen and leaves the second access with orderstatus 9 and nothing frozen.
            again.findViewById(R.id.bt_pay).performClick();
            AppDriver.settle(300);
            AppDriver.click(AppDriver.dialogView(), "取消");
            AppDriver.await(() -> ShadowToast.showedToast("取消成功"));
            assertTrue(again.isFinishing());
            assertEquals(9, app.ewallet.stations.accesses.get(1).orderstatus);
            assertEquals(0, app.ewallet.accounts.accounts.get(customer.accId).frozeAmount);
        }
    }

    /** A customer with a wallet of cents, pay password 123456 and the plate 渝A12345 (92#, 300 yuan at most). */
    public static EWalletCustomers.Customer plated(AppDriver app, String phone, long cents) {
        // Every customer made here pays with 123456, the password checkIn() types.
        EWalletCustomers.Customer customer = app.walletCustomer(phone, "张三", cents);
        customer.payPassword = "123456";
        // The plate is marked default; its 300 is the maximum in yuan, checked in as 30000 cents.
        app.ewallet.cars.plate(customer, "渝A12345", "92", "92#", 300).isdefault = 1;
        return customer;
    }

    /** 一键加油 with the pay password: the screen it opens. */
    public static Activity checkIn(AppDriver app, Activity home) throws Exception {
        // Waits until the home enables the button, which never happens for a customer without a
        // plate.
        AppDriver.await(() -> home.findViewById(R.id.btn_go_addoil).isEnabled());
        home.findViewById(R.id.btn_go_addoil).performClick();
        // The pay password keypad is a popup window; the digits are typed only once it shows.
        AppDriver.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        AppDriver.typePayPassword("123456");
        return app.next(home);
    }

    /** The station's last push arrives by JPush. */
    public static void push(AppDriver app) throws InterruptedException {
        // The push count is used as the notification id, so each delivery gets a new one. At least
        // one push must exist, since n - 1 indexes the last.
        int n = app.ewallet.stations.pushes.size();
        JPushInterface.deliverNotification(RuntimeEnvironment.getApplication(), n, app.ewallet.stations.pushes.get(n - 1).extras);
        AppDriver.settle(100);
    }

    /** The screens started since the last look, by class name. */
    static List<String> started() {
        List<String> names = new ArrayList<>();
        Intent intent;
        // Each getNextStartedActivity call removes the intent it returns, so the loop empties the
        // queue and a second call right after returns an empty list.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Intents without a component, such as implicit ones, are skipped.
            if (intent.getComponent() != null) {
                names.add(intent.getComponent().getClassName());
            }
        }
        return names;
    }
}
