/*
 * Checks the station lookup around a fixed phone position. LocationClient's static fields are set
 * to one point, and stations are seeded on AppDriver's server at latitude offsets from it. The
 * e-wallet home shows the nearest station on its map; from there the first test walks to the
 * station list, a station's detail and a search. The second test enters the e-wallet through its
 * jump string to check the gas-type filter. arrive() is shared with OneKeyRefuelTest, and noFix()
 * clears the fix after each test so the next one does not start with it.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.TextureMapView;
import com.lanvaria.chongqingapp902978.AppDriver;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.manger.EWalletManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.EWalletCustomers;
import server.EWalletStations;

/** The nearest station on the e-wallet home's map, the others in a list, a station's detail and navigation. */
@RunWith(RobolectricTestRunner.class)
public class NearbyStationsTest {

    /** Where the phone is (bd09ll): 重庆 解放碑. */
    public static final double LATITUDE = 29.5600;
    public static final double LONGITUDE = 106.5500;

    @After
    public void noFix() {
        LocationClient.latitude = null;
        LocationClient.longitude = null;
    }

    @Test
    public void theNearestStationIsOnTheMapAndTheOthersInAListWithDetailAndNavigation() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // 0.0135 degrees of latitude north of the fix shows as 1.5km, and 0.0027 degrees as
            // 0.3km. The nearer station becomes the home's station although it is seeded second.
            app.ewallet.stations.station("50002", "T02", "南坪站", LATITUDE + 0.0135, LONGITUDE);
            EWalletStations.Station near = app.ewallet.stations.station("50001", "T01", "解放碑站", LATITUDE + 0.0027, LONGITUDE);
            near.address = "重庆市渝中区民族路1号";
            Activity home = arrive(app, app.walletCustomer("13800000046", "张三", 50000));

            assertEquals("解放碑站", ((TextView) home.findViewById(R.id.tv_station_name)).getText().toString());
            assertEquals("距离 0.3km", ((TextView) home.findViewById(R.id.tv_station_dis)).getText().toString());
            // One marker only: the nearest station is on the map, and the other is left for the
            // list.
            assertEquals(1, ((TextureMapView) home.findViewById(R.id.bmapView)).getMap().getMarkers().size());
            // The home's station request carries the fix's latitude as its latitude parameter.
            assertEquals(String.valueOf(LATITUDE), app.ewallet.last(EW_Constant.REQUEST_FIND_NEAR_STNINFO).param("latitude"));

            home.findViewById(R.id.tv_watch_other_station).performClick();
            Activity list = app.next(home);
            // OneKeyRefuelTest.started() reads and empties the application's queue of started
            // screens; the list opened from the home must not be in it.
            assertFalse(OneKeyRefuelTest.started().contains(NearbyOilStationActivity.class.getName()));
            AppDriver.await(() -> "附近 2 家油站".contentEquals(((TextView) list.findViewById(R.id.tv_nearby_station_no)).getText()));
            RecyclerView rows = list.findViewById(R.id.recyclerview);
            AppDriver.settle(300);
            // Row 1 is the farther station: its name ends a line in the row's texts, and 0.0135
            // degrees gives "1.5km".
            assertTrue(AppDriver.texts(rows.getChildAt(1)).contains("南坪站\n"));
            assertTrue(AppDriver.texts(rows.getChildAt(1)).contains("1.5km"));
            rows.getChildAt(1).findViewById(R.id.iv_nearby_station_navi).performClick();
            Activity detail = app.next(list);
            assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).contains("南坪站"));

            // With a package of this name installed, the navigation button starts an intent with
            // the "androidamap" scheme. It carries the station's latitude, 29.5600 + 0.0135 =
            // 29.5735, hence "&lat=29.5".
            PackageInfo amap = new PackageInfo();
            amap.packageName = "com.autonavi.minimap";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
            detail.findViewById(R.id.btn_naivation).performClick();
            Intent navigation = shadowOf(detail).getNextStartedActivity();
            assertEquals("androidamap", navigation.getData().getScheme());
            assertTrue(navigation.getDataString().contains("&lat=29.5"));

            list.findViewById(R.id.llo_search_station).performClick();
            Activity search = app.next(list);
            // Typing waits until the search screen has asked the server for its regions.
            AppDriver.await(() -> app.ewallet.last(EW_Constant.REQUEST_REG_REGION) != null);
            AppDriver.settle(300);
            EditText name = search.findViewById(R.id.et_other_oil_station_search);
            // The search runs on the keyboard's search action, and the station request then
            // carries the typed name as fname.
            AppDriver.type(name, "南坪");
            name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            AppDriver.await(() -> "南坪".equals(app.ewallet.last(EW_Constant.REQUEST_FIND_NEAR_STNINFO).param("fname")));
            AppDriver.settle(300);
            RecyclerView found = search.findViewById(R.id.recyclerview);
            assertEquals(1, found.getAdapter().getItemCount());
            found.getChildAt(0).performClick();
            // the system brings the open home forward (the list and search over it close), no second one
            Intent back = shadowOf(search).getNextStartedActivity();
            // The started home is declared singleTask; the open home then shows the station picked
            // in the search.
            assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, search.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
            AppDriver.settle(300);
            assertEquals("南坪站", ((TextView) home.findViewById(R.id.tv_station_name)).getText().toString());
        }
    }

    @Test
    public void aHostServingTheSecondGasTypeSeesItsStationsOnly() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // The CNG station is nearer (0.3km) than the LNG one (1.5km), so the home showing the
            // LNG station means the service type, not the distance, chose it.
            app.ewallet.stations.station("50003", "T03", "CNG站", LATITUDE + 0.0027, LONGITUDE).cngstation = true;
            app.ewallet.stations.station("50004", "T04", "LNG站", LATITUDE + 0.0135, LONGITUDE).lngstation = true;
            EWalletCustomers.Customer customer = app.walletCustomer("13800000047", "李四", 50000);
            // The fix is set and the location permissions granted here by hand, since this test
            // enters through jumpEwallet rather than arrive().
            LocationClient.latitude = LATITUDE;
            LocationClient.longitude = LONGITUDE;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            // The jump string carries the customer's thirduid and stnServiceType "03"; the station
            // requests that follow carry servicetype "lng", as checked at the end.
            EWalletManager.getInstance().jumpEwallet("{\"syssource\":\"CQSY\",\"thirduid\":\"" + customer.thirduid
                    + "\",\"mobilephone\":\"13800000047\",\"ccbpayscheme\":\"CCB\",\"packagename\":\""
                    + RuntimeEnvironment.getApplication().getPackageName() + "\",\"stnServiceType\":\"03\"}");
            // jumpEwallet starts a screen from the application; showing it and taking the screen
            // that one starts gives the e-wallet home.
            Activity home = app.next(app.show(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
            AppDriver.await(() -> "LNG站".contentEquals(((TextView) home.findViewById(R.id.tv_station_name)).getText()));

            home.findViewById(R.id.tv_watch_other_station).performClick();
            Activity list = app.next(home);
            // The list counts a single station: the CNG one is left out.
            AppDriver.await(() -> "附近 1 家油站".contentEquals(((TextView) list.findViewById(R.id.tv_nearby_station_no)).getText()));
            assertEquals("lng", app.ewallet.last(EW_Constant.REQUEST_FIND_NEAR_STNINFO).param("servicetype"));
        }
    }

    /** A real-named customer (unionid "UN" + phone) at the phone's place, entered into the e-wallet home (ASAO) with its station shown. */
    public static Activity arrive(AppDriver app, EWalletCustomers.Customer customer) throws Exception {
        // The unionid is "UN" plus the phone, for example UN13800000046; the province and city are
        // set along with the fix.
        customer.unionid = "UN" + customer.mobilephone;
        LocationClient.latitude = LATITUDE;
        LocationClient.longitude = LONGITUDE;
        LocationClient.province = "重庆市";
        LocationClient.city = "重庆市";
        Activity home = app.enterEWallet(customer);
        // Returns only after the station name has text, so callers can read the home's station
        // fields at once.
        AppDriver.await(() -> ((TextView) home.findViewById(R.id.tv_station_name)).getText().length() > 0);
        AppDriver.settle(300);
        return home;
    }
}
