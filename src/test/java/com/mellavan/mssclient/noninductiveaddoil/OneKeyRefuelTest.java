package com.mellavan.mssclient.noninductiveaddoil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.newoilstation.NewOilStationActivity;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.EWalletCustomers;
import server.EWalletStations;

/** Job 47: one-key refuelling from the e-wallet home: check-in with the pay password, the wait, the station's push that ends it. */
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
            EWalletStations.Station station = app.ewallet.stations.station("50001", "T01", "解放碑站",
                    NearbyStationsTest.LATITUDE + 0.0027, NearbyStationsTest.LONGITUDE);
            EWalletCustomers.Customer customer = plated(app, "13800000047", 50000);
            Activity home = NearbyStationsTest.arrive(app, customer);
            Activity waiting = checkIn(app, home);
            assertTrue(waiting instanceof NewOilStationActivity);
            AppDriver.await(() -> "等待安排加油员".contentEquals(((TextView) waiting.findViewById(R.id.tvStatus)).getText()));
            EWalletStations.Access access = app.ewallet.stations.accesses.get(0);
            assertEquals("渝A12345", access.carnum);
            assertEquals(30000, access.preamount);
            assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()), access.equipmentid);
            assertEquals(30000, app.ewallet.accounts.accounts.get(customer.accId).frozeAmount);

            app.ewallet.stations.serve(access);
            AppDriver.settle(4500);
            AppDriver.await(() -> "加油服务中".contentEquals(((TextView) waiting.findViewById(R.id.tvStatus)).getText()));
            started();
            String saleno = app.ewallet.stations.finish(access, 25000);
            push(app);
            AppDriver.settle(4500);
            List<String> opened = started();
            assertEquals(List.of(ConsumeInformActivity.class.getName()), opened);
            assertEquals(0, app.ewallet.accounts.accounts.get(customer.accId).frozeAmount);
            assertTrue(saleno.startsWith("SN"));
        }
    }

    /** A customer with a wallet of cents, pay password 123456 and the plate 渝A12345 (92#, 300 yuan at most). */
    static EWalletCustomers.Customer plated(AppDriver app, String phone, long cents) {
        EWalletCustomers.Customer customer = app.walletCustomer(phone, "张三", cents);
        customer.payPassword = "123456";
        app.ewallet.cars.plate(customer, "渝A12345", "92", "92#", 300).isdefault = 1;
        return customer;
    }

    /** 一键加油 with the pay password: the screen it opens. */
    static Activity checkIn(AppDriver app, Activity home) throws Exception {
        AppDriver.await(() -> home.findViewById(R.id.btn_go_addoil).isEnabled());
        home.findViewById(R.id.btn_go_addoil).performClick();
        AppDriver.await(() -> app.ewallet.last(EW_Constant.REQUEST_QUERY_NOT_CONFIRMORDER) != null);
        AppDriver.settle(300);
        AppDriver.typePayPassword("123456");
        return app.next(home);
    }

    /** The station's last push arrives by JPush. */
    static void push(AppDriver app) throws InterruptedException {
        int n = app.ewallet.stations.pushes.size();
        JPushInterface.deliverNotification(RuntimeEnvironment.getApplication(), n, app.ewallet.stations.pushes.get(n - 1).extras);
        AppDriver.settle(100);
    }

    /** The screens started since the last look, by class name. */
    static List<String> started() {
        List<String> names = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                names.add(intent.getComponent().getClassName());
            }
        }
        return names;
    }
}
