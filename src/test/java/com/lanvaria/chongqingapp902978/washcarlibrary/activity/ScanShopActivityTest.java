/*
 * Exercises ScanShopActivity against the local scan-and-buy server. The first test opens it from
 * the Home grid after login, then follows the location into the page once permissions arrive, the
 * page's requests for a scan and for a location, and the cart page after a scan. The second test
 * covers refused permissions, unknown barcodes, the WeChat and Alipay bridge calls and the title
 * bar. A scan is made by posting a decoded result straight to the barcode view's handler, so the
 * cart count and the server's cart change without a camera.
 */
package com.lanvaria.chongqingapp902978.washcarlibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.location.LocationClient;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.SourceData;
import com.lanvaria.chongqingapp902978.AppDriver;
import com.lanvaria.chongqingapp902978.MainActivity;
import com.lanvaria.chongqingapp902978.R;
import com.mellavan.washcarlibary.activity.CodeStyleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import server.HostAccounts;
import server.ScanShopServer;

/** Scan-and-buy from Home grid 8 (after login) against the scan-and-buy stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScanShopActivityTest {
    /**
     * The permissions reported back below with request code 2; each result array passed with them
     * has one entry per name, in this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void theShopPageOpensWithTheUserAndAScannedBarcodeFillsTheCart() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // The account number given to this account shows up as cardNum in the page URL and as
            // the key of the server's cart checked later.
            HostAccounts.Account account = app.host.accounts.open("1", "13800000026", "", "secret26", "赵六");
            // The same tenant, station and shop codes appear in the scan query sent below.
            ScanShopServer.Shop shop = app.scanShop.shop("T01", "S5001", "P01");
            shop.goods.put("6901234567892", "矿泉水");
            // Set on LocationClient's static fields before launch; the page later receives them as
            // 29.552,106.564, because a double's string form drops the trailing zero.
            LocationClient.latitude = 29.5520;
            LocationClient.longitude = 106.5640;
            MainActivity main = app.launch();
            app.login(main, "13800000026", "secret26");
            ((ViewPager) main.findViewById(R.id.frame_mainTab)).setCurrentItem(0);
            AppDriver.settle(300);
            GridView grid = main.findViewById(R.id.grid_buttons);
            // Position 8 of the Home grid opens scan-and-buy; the child view at index 8 is passed
            // as the tapped view.
            grid.performItemClick(grid.getChildAt(8), 8, 8);
            ScanShopActivity scan = (ScanShopActivity) app.next(main);

            // the page is the web app's index with the user's data; location waits for the permissions
            assertEquals(app.scanShop.url() + "/sell-web/index?phoneNumber=13800000026&cardNum=" + account.acctNo + "&userPwd=null",
                    shadowOf(scan.webview).getLastLoadedUrl());
            // Granted in the shadow application before the result callback, so permission checks
            // made while handling the result succeed.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
            scan.onRequestPermissionsResult(2, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                    PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            AppDriver.settle(100);
            // The location reaches the page as a javascript: URL that calls passBackLocation with
            // "latitude,longitude".
            assertEquals("javascript:passBackLocation('29.552,106.564')", shadowOf(scan.webview).getLastLoadedUrl());

            // the page asks for a scan
            String query = "userId=" + account.acctNo + "&tenantId=T01&stncode=S5001&shopid=P01";
            // True means the web view client took the smgScanQRCode URL itself instead of loading
            // it, and it started the scanner for a result.
            assertTrue(shadowOf(scan.webview).getWebViewClient().shouldOverrideUrlLoading(scan.webview,
                    app.scanShop.url() + "/sell-web/smgScanQRCode?" + query));
            Intent toScan = shadowOf(scan).getNextStartedActivityForResult().intent;
            CodeStyleActivity code = (CodeStyleActivity) app.show(toScan);
            TextView count = code.findViewById(R.id.product_num);
            scan(code, "6901234567892");
            // The count changes only after the server answers, so the test waits for it instead of
            // reading it at once.
            AppDriver.await(() -> "1".equals(count.getText().toString()));
            assertEquals(1, (int) shop.carts.get(account.acctNo).get("6901234567892"));

            // Back closes the scanner with a result, and receiveResult hands that result to
            // ScanShopActivity as the system would; the screen then loads the cart page with the
            // same query plus backTag=Home.
            code.onBackPressed();
            shadowOf(scan).receiveResult(toScan, shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
            assertEquals(app.scanShop.url() + "/sell-web/shopcart?" + query + "&backTag=Home",
                    shadowOf(scan.webview).getLastLoadedUrl());
            // the page asks for the location again
            assertTrue(shadowOf(scan.webview).getWebViewClient().shouldOverrideUrlLoading(scan.webview,
                    app.scanShop.url() + "/sell-web/smgLocation"));
            // The location goes back to the page again, with no new permission round.
            assertEquals("javascript:passBackLocation('29.552,106.564')", shadowOf(scan.webview).getLastLoadedUrl());
        }
    }

    @Test
    public void refusalsUnknownBarcodesPaymentsAndTheTitleBar() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.scanShop.shop("T01", "S5001", "P01").goods.put("6901234567892", "矿泉水");
            MainActivity main = app.launch();
            // Opened straight from MainActivity, without login or the Home grid.
            ScanShopActivity scan = (ScanShopActivity) app.show(new Intent(main, ScanShopActivity.class));
            // Every result is denied, which leads to the toast about the location permission.
            scan.onRequestPermissionsResult(2, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED,
                    PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
            assertEquals("获取位置权限失败，请手动开启", ShadowToast.getTextOfLatestToast());

            shadowOf(scan.webview).getWebViewClient().shouldOverrideUrlLoading(scan.webview,
                    app.scanShop.url() + "/sell-web/smgScanQRCode?userId=u1&tenantId=T01&stncode=S5001&shopid=P01");
            CodeStyleActivity code = (CodeStyleActivity) app.show(shadowOf(scan).getNextStartedActivityForResult().intent);
            // This barcode is not in the shop's goods, so the server finds no product and the
            // count stays 0.
            scan(code, "6900000000000");
            AppDriver.await(() -> "未找到该商品".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("0", ((TextView) code.findViewById(R.id.product_num)).getText().toString());

            // WeChat is absent; an Alipay call without its order
            bridge(scan, "{\"serviceName\":\"wechat_appPay\",\"params\":{}}");
            // Clicking by text also checks that the message is shown; the click on the confirm
            // button closes the dialog.
            AppDriver.click(AppDriver.dialogView(), "请先安装微信");
            AppDriver.click(AppDriver.dialogView(), "确认");
            // An empty params object gives Alipay nothing to start with, and the failure is
            // reported in a dialog.
            bridge(scan, "{\"serviceName\":\"ali_appPay\",\"params\":{}}");
            AppDriver.click(AppDriver.dialogView(), "支付宝启动失败");
            AppDriver.click(AppDriver.dialogView(), "确认");
            // once WeChat is installed (the next start finds it), the pay dialog's cancel goes on to the page the order names
            AppDriver.installWechat();
            // Launched again so the installed WeChat is found.
            app.launch();
            // A full set of WeChat pay fields; redirectType 2 and redirectURL carry the page that
            // cancel leads to.
            bridge(scan, "{\"serviceName\":\"wechat_appPay\",\"params\":{\"timestamp\":\"1\",\"appid\":\"wx1\","
                    + "\"sign\":\"s\",\"partnerid\":\"p\",\"prepayid\":\"pp\",\"noncestr\":\"n\",\"package\":\"Sign=WXPay\","
                    + "\"redirectType\":\"2\",\"redirectURL\":\"" + app.scanShop.url() + "/sell-web/orderlist\"}}");
            AppDriver.click(AppDriver.dialogView(), "取消");
            assertEquals(app.scanShop.url() + "/sell-web/orderlist", shadowOf(scan.webview).getLastLoadedUrl());

            // The title bar's back icon finishes the activity.
            scan.findViewById(R.id.iv_title_back).performClick();
            assertTrue(scan.isFinishing());
        }
    }

    /** The page calls chongqing.callAndroid with this JSON. */
    private static void bridge(ScanShopActivity scan, String json) throws Exception {
        // The object the web view exposes to the page under the name chongqing; callAndroid is
        // called reflectively, by name, the way the page reaches it.
        Object bridge = shadowOf(scan.webview).getJavascriptInterface("chongqing");
        bridge.getClass().getMethod("callAndroid", String.class).invoke(bridge, json);
        // Lets posted work such as dialogs run before the caller looks for them.
        AppDriver.settle(100);
    }

    /** Hands a decoded barcode to the scan view, as ZXing's decoder thread does for a camera frame. */
    private static void scan(CodeStyleActivity code, String barcode) throws Exception {
        // The inner BarcodeView holds the handler that receives decode results.
        BarcodeView view = ((DecoratedBarcodeView) code.findViewById(R.id.wash_barcode_view)).getBarcodeView();
        // resultHandler is a private field of ZXing's BarcodeView, so reflection is used to read
        // it.
        Field handler = BarcodeView.class.getDeclaredField("resultHandler");
        handler.setAccessible(true);
        // An NV21 frame is 320*240 luma bytes plus half that again for chroma, 320*240*3/2 =
        // 115200 bytes; the pixels stay zero, and only the text in Result carries the barcode.
        SourceData frame = new SourceData(new byte[320 * 240 * 3 / 2], 320, 240, ImageFormat.NV21, 0);
        frame.setCropRect(new Rect(0, 0, 320, 240));
        BarcodeResult result = new BarcodeResult(new Result(barcode, null, null, BarcodeFormat.EAN_13), frame);
        // zxing_decode_succeeded is the message the handler takes as a finished decode, with the
        // BarcodeResult as its object.
        Message.obtain((Handler) handler.get(view), com.google.zxing.client.android.R.id.zxing_decode_succeeded, result)
                .sendToTarget();
        AppDriver.settle(100);
    }
}
