/*
 * Opens the map from Home grid item 9 with a fix set on LocationClient's static fields, then
 * checks the station query, the list, the markers and the navigation choices. The first test
 * expects only the two stations near the fix, nearest first, and intents for the Baidu web page
 * and the Amap app. The second clears the fix and expects no query and a failure toast. It then
 * refuses one permission and checks the dialog that names it. navigate() and openMap() hold the
 * taps both tests share.
 */
package com.telbelix.view.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.Marker;
import com.lanvaria.chongqingapp902978.AppDriver;
import com.lanvaria.chongqingapp902978.MainActivity;
import com.lanvaria.chongqingapp902978.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Home grid 9 opens the map, which lists the stations the host holds near the device's fix. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    /**
     * The order matters: the results array passed to onRequestPermissionsResult lines up with it,
     * so the third result answers READ_PHONE_STATE.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    @Test
    public void nearbyStationsAreListedMarkedAndNavigatedTo() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // station() takes longitude before latitude, as the marker positions asserted below
            // confirm.
            app.host.stations.station("解放碑站", 106.5790, 29.5590);
            app.host.stations.station("较场口站", 106.5660, 29.5530);
            app.host.stations.station("成都站", 104.0660, 30.5720);
            // The fix is about 0.001 degrees of latitude and 0.002 of longitude from 较场口站, roughly
            // 223 m, which the list shows as 0.2231 km; 解放碑站 is well over a kilometre away.
            LocationClient.latitude = 29.5520;
            LocationClient.longitude = 106.5640;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
            MapActivity map = openMap(app);
            ListView list = map.findViewById(R.id.list_position);
            AppDriver.await(() -> list.getAdapter() != null);

            // The query carries the fix as x (longitude) then y (latitude), each with trailing
            // zeros dropped, followed by c 10.
            assertEquals("x`106.564`y`29.552`c`10", app.host.last("/csp_rest/restful/getData").param("paramMap"));
            // Of three stations only the two near the fix come back; the one at 104.066, 30.572 is
            // left out, and both list and markers put the nearest first.
            assertEquals(2, list.getAdapter().getCount());
            assertEquals("较场口站", AppDriver.texts(list.getChildAt(0)).split("\n")[0]);
            assertTrue(AppDriver.texts(list.getChildAt(0)).contains("距您0.2231千米"));
            assertEquals("解放碑站", AppDriver.texts(list.getChildAt(1)).split("\n")[0]);
            List<Marker> markers = map.baiduMap.getMarkers();
            assertEquals(2, markers.size());
            assertEquals(29.5530, markers.get(0).getPosition().latitude, 1e-9);
            assertEquals(106.5660, markers.get(0).getPosition().longitude, 1e-9);

            // neither map app is installed: the Baidu choice opens its web page
            Intent web = navigate(map, 0, "使用百度地图导航");
            assertEquals(Intent.ACTION_VIEW, web.getAction());
            assertEquals("http://map.baidu.com/zt/client/index/", web.getDataString());
            // with the Amap app there, the Amap choice hands it the station's position
            PackageInfo amap = new PackageInfo();
            amap.packageName = "com.autonavi.minimap";
            shadowOf(map.getPackageManager()).installPackage(amap);
            // Position 1 is 解放碑站, whose coordinates reach the Amap URI as lat=29.559 and
            // lon=106.579.
            Intent navi = navigate(map, 1, "使用高德地图导航");
            assertEquals("com.autonavi.minimap", navi.getPackage());
            assertEquals("androidamap://navi?sourceApplication=重庆加油&lat=29.559&lon=106.579&dev=1&style=2",
                    navi.getDataString());
        }
    }

    @Test
    public void noFixFindsNoStationAndRefusedPermissionsAreNamed() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.host.stations.station("较场口站", 106.5660, 29.5530);
            LocationClient.latitude = null;
            LocationClient.longitude = null;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
            MapActivity map = openMap(app);
            // With no fix, the station load ends in the network-failure toast and the list never
            // gets an adapter.
            AppDriver.await(() -> "获取油站数据失败,请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(((ListView) map.findViewById(R.id.list_position)).getAdapter());
            assertNull(app.host.last("/csp_rest/restful/getData")); // no station query without a fix

            // the user refuses the phone-state permission when asked again
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
            // text_position asks for the permissions again, and the test feeds the answer straight
            // into the activity.
            map.findViewById(R.id.text_position).performClick();
            // Only the third result, for READ_PHONE_STATE, is denied, so the dialog names that
            // permission's hint string.
            map.onRequestPermissionsResult(300, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                    PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
            AppDriver.settle(100);
            assertEquals("当前无" + map.getString(R.string.permission_read_phone_hint) + ",请先开启权限",
                    ((TextView) AppDriver.dialogView().findViewById(android.R.id.message)).getText().toString());
        }
    }

    /** Taps a station in the list, then a map app in the dialog: the intent that starts. */
    private static Intent navigate(MapActivity map, int position, String choice) throws Exception {
        ListView list = map.findViewById(R.id.list_position);
        list.performItemClick(list.getChildAt(position), position, position);
        AppDriver.settle(100);
        TextView row = AppDriver.find(AppDriver.dialogView(), choice);
        ListView menu = (ListView) row.getParent();
        // Clearing earlier starts makes the returned intent the one this dialog choice produced.
        shadowOf(map).clearNextStartedActivities();
        // The dialog's choices sit in a ListView, and the row's index there is the position the
        // click reports.
        menu.performItemClick(row, menu.indexOfChild(row), 0);
        return shadowOf(map).getNextStartedActivity();
    }

    private static MapActivity openMap(AppDriver app) throws Exception {
        MainActivity main = app.launch();
        GridView grid = main.findViewById(R.id.grid_buttons);
        // Grid position 9 opens the map.
        grid.performItemClick(grid.getChildAt(9), 9, 9);
        Activity next = app.next(main);
        return (MapActivity) next;
    }
}
