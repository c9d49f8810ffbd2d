/*
 * Exercises the home tab of MainActivity against the host the AppDriver carries. Tests seed
 * accounts, slides, notices, weather and push messages on the host, launch the app, and read
 * results from TabMainFragment's fields, the web views' last loaded URLs, dialogs, toasts and
 * started Intents. The helpers shape the flow: home selects the first tab, grantAsked answers a
 * permission request, scan returns a scanned text to the scanner request, loginOn fills in a
 * gate's login screen, bridge calls the page's JavaScript interface and pullUp plays a load-more
 * gesture. Helpers reading queued Intents consume them, so each must follow the action that queued
 * its Intent.
 */
package com.telbelix.view.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.android.pushservice.PushManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.client.android.Intents;
import com.helper.CommonEnv;
import com.helper.StorageHelper;
import com.lanvaria.chongqingapp902978.AppDriver;
import com.lanvaria.chongqingapp902978.CustomCaptureActivity;
import com.lanvaria.chongqingapp902978.MainActivity;
import com.lanvaria.chongqingapp902978.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.telbelix.view.message.MessageActivity;
import com.telbelix.view.userlogin.UserActivity3;
import com.telbelix.view.webview.OtherWebViewActivity;
import com.telbelix.view.webview.ShopWebViewActivity;
import com.telbelix.view.webview.WorkWebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

import server.HostAccounts;
import server.HostContent;
import server.HostPortal;
import server.HostServer;

/**
 * From the home tab against the host stand-in: the home page (portal web, banners,
 * notices, weather, call, operator info, FAQ, JS link) and its fallbacks, the QR scan and its page,
 * the push messages and their dot, and the host web pages of the home grid with a login gate.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    /**
     * Once logged in, the portal page, weather, notices and banner come from the host. Each home
     * link opens its page with the account number, and the banner's link also carries a token the
     * host accepts.
     */
    @Test
    public void homeShowsWhatTheServerHoldsAndOpensItsPages() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000009", "", "pw9", "李四");
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // A 4x4 JPEG made by ImageIO serves as the slide image; the test later waits until the
            // host has served it as /upload/slides/b1.jpeg.
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
            app.host.content.slides.add(new HostContent.Slide("b1", 3, "春季活动", app.host.url() + "/act/spring",
                    jpeg.toByteArray()));
            app.host.portal.notices.add(new HostPortal.Notice("今日起92号汽油每升下调一角二分，请留意站内公告", ""));
            // The test expects weather sign 4 to show the rainy drawable beside the weather text
            // as sent.
            app.host.portal.weatherSign = "4";
            app.host.portal.weather = "小雨 12~16℃";
            MainActivity main = app.launch();
            // Answers the permission request the launch started, before anything else reads the
            // started-Intent queues.
            grantAsked(main);
            TabMainFragment home = home(main);
            // The portal page is reported loaded before logging in; after login, the last loaded
            // URL carries channel 3 and the acctNo.
            shadowOf(home.web_tab_main).performSuccessfulPageLoadClientCallbacks();
            app.login(main, "13800000009", "pw9");

            assertEquals(app.host.url() + "/csp_wechat/app/imall/first?channel=3&acctNo=" + account.acctNo,
                    shadowOf(home.web_tab_main).getLastLoadedUrl());
            assertEquals("小雨 12~16℃", home.text_weather.getText().toString());
            assertEquals(R.drawable.rainy, shadowOf(home.image_weather.getDrawable()).getCreatedFromResId());
            // The host notice follows the two fixed ones. At 24 characters it shows as its first
            // 18 plus "...", while the dialog opened from it shows the full text.
            assertEquals("[客服电话:12345678, 示例公司欢迎您, 今日起92号汽油每升下调一角二分，请...]", notices(home));
            // Index 2 is the third flipper child, the host's notice.
            notice(home, 2).performClick();
            assertNotNull(AppDriver.find(AppDriver.dialogView(), "今日起92号汽油每升下调一角二分，请留意站内公告"));
            AppDriver.click(AppDriver.dialogView(), "确认");
            // Waits for the banner image fetch so the banner page exists before it is tapped.
            AppDriver.await(() -> app.host.last("/upload/slides/b1.jpeg") != null);

            bannerPage(home).performClick();
            Activity banner = app.next(main);
            assertTrue(banner instanceof OtherWebViewActivity);
            // The slide link gains acctNo and the current token as query parameters.
            assertEquals(app.host.url() + "/act/spring?acctNo=" + account.acctNo + "&token=" + StorageHelper.token,
                    loadedUrl(banner));
            assertTrue(app.host.accounts.validToken(StorageHelper.token));

            home.linear_operator_info.performClick();
            Activity info = app.next(main);
            // The operator-info page opens with id extra 13 and the type=1 image list; common
            // questions open the same page with type=2.
            assertEquals(13, info.getIntent().getIntExtra("id", 0));
            assertEquals(app.host.url() + "/csp_marketing_web/wechat/appTicket/activityImageListPage?type=1", loadedUrl(info));
            home.linear_common_question.performClick();
            assertEquals(app.host.url() + "/csp_marketing_web/wechat/appTicket/activityImageListPage?type=2",
                    loadedUrl(app.next(main)));

            // CALL_PHONE is granted first, so the tap dials directly with ACTION_CALL to the
            // number shown in the first notice.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
            home.linear_operator_connect.performClick();
            Intent call = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:12345678", call.getDataString());

            // A link call from the page to a host URL opens a page with id 6, with acctNo appended
            // by & after the link's own query.
            bridge(home.web_tab_main, "{\"serviceName\":\"link\",\"params\":{\"link\":\"" + app.host.url() + "/goods?id=7\"}}");
            Activity shop = app.next(main);
            assertEquals(6, shop.getIntent().getIntExtra("id", 0));
            assertTrue(loadedUrl(shop).startsWith(app.host.url() + "/goods?id=7&acctNo=" + account.acctNo));
        }
    }

    /**
     * Checks what the home page shows when the host fails in part or entirely, and that a page
     * from another origin can start nothing through the bridge.
     */
    @Test
    public void homeFallsBackWhenTheServerFailsAndIgnoresForeignPages() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.host.content.slides.add(new HostContent.Slide("b1", 3, "春季活动", app.host.url() + "/act/spring",
                    HostContent.png(4, 4, Color.RED)));
            app.host.portal.weatherSign = "3";
            app.host.portal.weather = "多云 18~25℃";
            MainActivity main = app.launch();
            grantAsked(main);
            TabMainFragment home = home(main);
            AppDriver.await(() -> "多云 18~25℃".equals(home.text_weather.getText().toString()));

            // a page of another site may not call the app
            shadowOf(home.web_tab_main).performSuccessfulPageLoadClientCallbacks();
            // The web view now holds a page of another origin, so the link call that follows
            // starts no activity.
            home.web_tab_main.loadUrl("http://127.0.0.2/page");
            bridge(home.web_tab_main, "{\"serviceName\":\"link\",\"params\":{\"link\":\"http://127.0.0.2/x\"}}");
            assertNull(shadowOf(main).getNextStartedActivity());

            // the weather file is gone from the server: the next start shows the copy kept from the last fetch
            app.host.portal.weather = null;
            // Weather is removed from the host while a notice is added, so the next start must
            // show the kept weather beside the new notice.
            app.host.portal.notices.add(new HostPortal.Notice("新公告", ""));
            main = app.launch();
            TabMainFragment again = home(main);
            // Waits for the host to record the weather request before checking that the kept copy
            // is shown.
            AppDriver.await(() -> app.host.received("/weather/weather.json").size() == 1);
            AppDriver.await(() -> "多云 18~25℃".contentEquals(again.text_weather.getText()));
            assertEquals("[客服电话:12345678, 示例公司欢迎您, 新公告]", notices(again));

            // no server at all and no kept copy: the banners of the last list, the bundled weather
            app.host.close();
            main.deleteFile("weather.json");
            again.tkre_main_layout.startRefresh();
            AppDriver.await(() -> "晴 15~22℃".contentEquals(again.text_weather.getText()));
            assertEquals("[客服电话:12345678, 示例公司欢迎您]", notices(again));
            ViewPager pages = (ViewPager) again.banner_ppt.getChildAt(0);
            // With the single kept slide, the pager adapter reports 2 pages.
            assertEquals(2, pages.getAdapter().getCount());
        }
    }

    /**
     * Two slides linking to another site are kept; after the host closes, a refresh still offers
     * them and the first banner page opens its link unchanged.
     */
    @Test
    public void keptBannersOpenTheLinksTheyCameWith() throws Exception {
        try (AppDriver app = new AppDriver()) {
            for (String id : new String[]{"b1", "b2"}) {
                app.host.content.slides.add(new HostContent.Slide(id, 3, "夏季活动", "http://127.0.0.2/summer",
                        HostContent.png(4, 4, Color.RED)));
            }
            MainActivity main = app.launch();
            grantAsked(main);
            TabMainFragment home = home(main);
            ViewPager pages = (ViewPager) home.banner_ppt.getChildAt(0);
            AppDriver.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);

            // no server: the banners of the last list, each with the link it came with
            app.host.close();
            home.tkre_main_layout.startRefresh();
            // The adapter count moves from 2 with the host up to 3 after the refresh without it.
            AppDriver.await(() -> pages.getAdapter().getCount() == 3);
            bannerPage(home).performClick();
            assertEquals("http://127.0.0.2/summer", loadedUrl(app.next(main)));
        }
    }

    /**
     * A banner linking to another site opens without acctNo even when logged in, and a denied
     * storage read at the start names the missing permission.
     */
    @Test
    public void aBannerOfAnotherSiteGetsNoAccountAndADeniedReadStorageIsNamed() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.host.accounts.open("1", "13800000017", "", "pw17", "王二");
            app.host.content.slides.add(new HostContent.Slide("b1", 3, "合作活动", "https://partner.example/act?id=1",
                    HostContent.png(4, 4, Color.RED)));
            MainActivity main = app.launch();
            TabMainFragment home = home(main);
            // the user allows storage writes and the phone state at the start, but not storage reads
            home.onRequestPermissionsResult(100, home.permissions2, new int[]{PackageManager.PERMISSION_GRANTED,
                    PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
            // The answer uses request code 100 with the fragment's own permissions2 rather than
            // grantAsked, and its denied entry yields this dialog.
            assertNotNull(AppDriver.find(AppDriver.dialogView(), "当前无存储权限,请先开启权限"));
            AppDriver.click(AppDriver.dialogView(), "取消");

            app.login(main, "13800000017", "pw17");
            // home is fetched again after the login before the banner is tapped.
            bannerPage(home(main)).performClick();
            assertEquals("https://partner.example/act?id=1", loadedUrl(app.next(main)));
        }
    }

    /**
     * The scan first asks for the camera. The scanned text then reaches the scan route page as
     * encrypted, URL-encoded JSON holding the text without its leading character, the acctNo and a
     * token the host accepts.
     */
    @Test
    public void scanAsksForTheCameraAndOpensTheScanPageWithTheTextEncrypted() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000010", "", "pw10", "王五");
            MainActivity main = app.launch();
            grantAsked(main);
            app.login(main, "13800000010", "pw10");
            TabMainFragment home = home(main);

            home.text_erscan.performClick();
            assertEquals(Manifest.permission.CAMERA, grantAsked(main)[0]);
            Activity page = scan(app, main, "3STN-0042-PUMP7");

            String url = loadedUrl(page);
            String prefix = app.host.url() + "/csp_marketing_web/weixin/scanRoute/index?protocol=4&scancodetxt=";
            assertTrue(url, url.startsWith(prefix));
            // The parameter is URL-decoded before HostServer.decrypt and parsed as a JSON object;
            // for the text 3STN-0042-PUMP7, the context is STN-0042-PUMP7.
            JsonObject sent = JsonParser.parseString(HostServer.decrypt(
                    URLDecoder.decode(url.substring(prefix.length()), StandardCharsets.UTF_8))).getAsJsonObject();
            assertEquals("STN-0042-PUMP7", sent.get("context").getAsString());
            assertEquals(account.acctNo, sent.get("acctNo").getAsString());
            assertTrue(app.host.accounts.validToken(sent.get("token").getAsString()));
        }
    }

    /**
     * A scanned URL of another host is loaded exactly as scanned, and its web view gets no
     * chongqing JavaScript interface.
     */
    @Test
    public void aScannedPageOfAnotherHostGetsNeitherTheAccountNorTheBridge() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.host.accounts.open("1", "13800000017", "", "pw17", "吴十");
            MainActivity main = app.launch();
            grantAsked(main);
            app.login(main, "13800000017", "pw17");
            home(main).text_erscan.performClick();
            // The scan tap asks for the camera again, so this request is answered before scan
            // reads the scanner Intent.
            grantAsked(main);
            Activity page = scan(app, main, "https://other.example/menu");
            assertEquals("https://other.example/menu", loadedUrl(page));
            assertNull(shadowOf((WebView) ((ViewGroup) page.findViewById(R.id.web_layout)).getChildAt(0)).getJavascriptInterface("chongqing"));
        }
    }

    /**
     * A wrong API password makes the token request fail, so the scanned page shows the connection
     * failure and finishes. With the right credentials, an unreadable text and a 13-digit barcode
     * each get their own message.
     */
    @Test
    public void scanRefusesUnreadableCodesAndAFailedToken() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.host.accounts.open("1", "13800000011", "", "pw11", "赵六");
            app.host.accounts.apiUser(CommonEnv.apiUser, "another password", CommonEnv.apiSecret);
            // Camera and storage are granted up front, so the scan taps below start the scanner
            // without a permission request.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            MainActivity main = app.launch();
            grantAsked(main);
            TabMainFragment home = home(main);
            home.text_erscan.performClick();
            // The first tap, made before login, goes through the login gate; only the next tap
            // scans.
            loginOn(app.next(main), "13800000011", "pw11");

            home.text_erscan.performClick();
            Activity refused = scan(app, main, "3STN-0042");
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "连接失败,请检查网络连接") != null);
            AppDriver.click(AppDriver.dialogView(), "确认");
            assertTrue(refused.isFinishing());

            app.host.accounts.apiUser(CommonEnv.apiUser, CommonEnv.apiPass, CommonEnv.apiSecret);
            home.text_erscan.performClick();
            scan(app, main, "X-STN-0042");
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "无法识别的二维码") != null);
            home.text_erscan.performClick();
            // A 13-digit numeric text is treated as a product barcode and refused with 商品条形码错误.
            scan(app, main, "6901234567891");
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "商品条形码错误") != null);
        }
    }

    /**
     * Five stored messages plus one pushed at runtime. The dot shows on delivery and hides on
     * opening the list, which shows the account's five newest first and never the other account's
     * message.
     */
    @Test
    public void pushedMessageShowsTheDotAndTheListShowsTheAccountsMessages() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000012", "", "pw12", "钱七");
            HostAccounts.Account other = app.host.accounts.open("1", "13800000013", "", "pw13", "孙八");
            for (int i = 1; i <= 5; i++) {
                app.host.portal.push(account.acctNo, "活动通知", "第" + i + "条消息", "");
            }
            app.host.portal.push(other.acctNo, "活动通知", "别人的消息", "");
            MainActivity main = app.launch();
            grantAsked(main);
            app.login(main, "13800000012", "pw12");
            TabMainFragment home = home(main);

            assertEquals(View.GONE, home.msgBadge.getVisibility());
            HostPortal.PushMessage pushed = app.host.portal.push(account.acctNo, "活动通知", "第6条消息", "/msg/6");
            // Delivers the host's pushed message as the push service would; the dot is checked
            // only after the 100 ms settle.
            PushManager.deliverMessage(main, pushed.message, "{}");
            AppDriver.settle(100);
            assertEquals(View.VISIBLE, home.msgBadge.getVisibility());
            home.text_mag.performClick();
            assertEquals(View.GONE, home.msgBadge.getVisibility());
            MessageActivity messages = (MessageActivity) app.next(main);
            ListView list = messages.findViewById(R.id.list_msg);
            AppDriver.await(() -> list.getAdapter() != null);
            assertEquals("[第6条消息, 第5条消息, 第4条消息, 第3条消息, 第2条消息]", rows(list));

            // Loading more asks the host for page 1 and adds the oldest message as the sixth row.
            pullUp(list);
            AppDriver.await(() -> list.getAdapter().getCount() == 6);
            assertEquals("第1条消息", ((Map<?, ?>) list.getAdapter().getItem(5)).get("message"));
            assertEquals("1", app.host.last("/csp_marketing_web/api/unAuthBus/getPushMessage").param("page"));

            // Row 0, the pushed message, opens a WorkWebviewActivity with id 16 on the message's
            // own path.
            list.performItemClick(null, 0, 0);
            Activity page = app.next(messages);
            assertTrue(page instanceof WorkWebviewActivity);
            assertEquals(16, page.getIntent().getIntExtra("id", 0));
            assertTrue(loadedUrl(page), loadedUrl(page).endsWith("/msg/6"));
        }
    }

    /**
     * Without login, the message link opens the login gate. Afterwards an empty list stays at 0
     * rows, loading more toasts that all is loaded, and a refresh with the host closed toasts the
     * network failure.
     */
    @Test
    public void messagesNeedALoginAndSayWhenThereAreNoneOrNoServer() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.host.accounts.open("1", "13800000014", "", "pw14", "周九");
            MainActivity main = app.launch();
            grantAsked(main);
            TabMainFragment home = home(main);
            home.text_mag.performClick();
            loginOn(app.next(main), "13800000014", "pw14");

            home.text_mag.performClick();
            MessageActivity messages = (MessageActivity) app.next(main);
            ListView list = messages.findViewById(R.id.list_msg);
            AppDriver.await(() -> list.getAdapter() != null);
            assertEquals(0, list.getAdapter().getCount());
            pullUp(list);
            AppDriver.await(() -> "已全部加载".equals(ShadowToast.getTextOfLatestToast()));

            app.host.close();
            ((TwinklingRefreshLayout) messages.findViewById(R.id.tkre_layout)).startRefresh();
            AppDriver.await(() -> "加载失败,请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /**
     * Grid positions open their host pages: 6 goes through the login gate with toPage coupon, then
     * 4, 7, 2 and 3 open with the account in the form each page takes.
     */
    @Test
    public void hostWebPagesLoadWithTheAccountAndTheLoginGateOpensItsPage() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000015", "", "pw15", "吴十");
            MainActivity main = app.launch();
            grantAsked(main);
            TabMainFragment home = home(main);

            home.grid_buttons.performItemClick(null, 6, 6);
            Activity login = app.next(main);
            assertEquals("coupon", login.getIntent().getStringExtra("toPage"));
            loginOn(login, "13800000015", "pw15");
            Activity coupons = app.next(login);
            assertEquals(1, coupons.getIntent().getIntExtra("id", 0));
            String url = loadedUrl(coupons);
            // The coupon page takes acctNoMi and the sessionNo; the URLs checked with startsWith
            // end in a time value that is not compared.
            assertTrue(url, url.startsWith(app.host.url() + "/csp_marketing_web/wechat/appTicket/toPage?acctNo="
                    + account.acctNoMi() + "&channel=3&sessionNo=" + account.sessionNo + "&time="));

            home.grid_buttons.performItemClick(null, 4, 4);
            url = loadedUrl(app.next(main));
            assertTrue(url, url.startsWith(app.host.url() + "/csp_marketing_web/wechat/appCspNewOilPrice/toPage?acctNo="
                    + account.acctNo + "&time="));
            home.grid_buttons.performItemClick(null, 7, 7);
            assertEquals(app.host.url() + "/csp_marketing_web/wechat/integral/exchangeMemu?acctNo=" + account.acctNo
                    + "&changetype=1&token=" + StorageHelper.token, loadedUrl(app.next(main)));
            assertTrue(app.host.accounts.validToken(StorageHelper.token));
            home.grid_buttons.performItemClick(null, 2, 2);
            assertEquals(app.host.url() + "/csp_marketing_web/invoice/toInvoiceMainPage?acctNo=" + account.acctNo,
                    loadedUrl(app.next(main)));
            home.grid_buttons.performItemClick(null, 3, 3);
            url = loadedUrl(app.next(main));
            // 7 is the length of "?param=", so the substring is the encoded parameter that follows
            // it.
            String param = url.substring(url.indexOf("?param=") + 7);
            assertEquals("APP_ID_PLACEHOLDER&" + account.acctNo + "&" + account.phone,
                    HostServer.decrypt(URLDecoder.decode(param, StandardCharsets.UTF_8)));
        }
    }

    /**
     * When the token request is refused, the points page shows the connection failure and finishes
     * before loading any URL, and no auth login request sends passWord.
     */
    @Test
    public void pointsExchangeSaysSoWhenTheTokenIsRefused() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.host.accounts.open("1", "13800000016", "", "pw16", "郑一");
            app.host.accounts.apiUser(CommonEnv.apiUser, "another password", CommonEnv.apiSecret);
            MainActivity main = app.launch();
            grantAsked(main);
            app.login(main, "13800000016", "pw16");
            home(main).grid_buttons.performItemClick(null, 7, 7);
            Activity page = app.next(main);
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "连接失败,请检查网络连接") != null);
            AppDriver.click(AppDriver.dialogView(), "确认");
            assertTrue(page.isFinishing());
            assertNull(loadedUrl(page));
            assertTrue(app.host.received("/csp_wechat/api/auth/login").stream().noneMatch(r -> r.query.containsKey("passWord")));
        }
    }

    /**
     * Selects the first tab and settles 300 ms so its fragment exists; the fragment comes from the
     * adapter's page 0, so its fields are the live views.
     */
    static TabMainFragment home(MainActivity main) throws InterruptedException {
        ViewPager pager = main.findViewById(R.id.frame_mainTab);
        pager.setCurrentItem(0);
        AppDriver.settle(300);
        return (TabMainFragment) ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(0);
    }

    /** What the scanner hands back for a scanned text, after the scan the home page started. */
    static Activity scan(AppDriver app, MainActivity main, String text) throws Exception {
        // Takes the scanner Intent the home page started, which must target CustomCaptureActivity.
        Intent scanner = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomCaptureActivity.class.getName(), scanner.getComponent().getClassName());
        // Feeds the text back as the scan result. Whatever the text, the next screen must be a
        // ShopWebViewActivity, even when it then refuses the code.
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, text));
        Activity page = app.next(main);
        assertTrue(page instanceof ShopWebViewActivity);
        return page;
    }

    /** The user answers the permission dialog the app showed last, granting what it asks; returns that. */
    static String[] grantAsked(Activity activity) {
        // Pops the request from the plain started-activity queue as well, so later
        // getNextStartedActivity calls see the next real screen.
        shadowOf(activity).getNextStartedActivity();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        // The results array of names.length zeros marks every permission granted, since
        // PERMISSION_GRANTED is 0; two names give {0, 0}.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode,
                Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
        return names;
    }

    /** Logs in on the login screen a gate opened; the screen closes after the welcome dialog. */
    static void loginOn(Activity login, String loginId, String password) throws InterruptedException {
        // Accepts only the UserActivity3 screen; the wait below needs both StorageHelper.isLogin
        // and a dialog offering 确认.
        assertTrue(login instanceof UserActivity3);
        AppDriver.type(login.findViewById(R.id.edit_account), loginId);
        AppDriver.type(login.findViewById(R.id.edit_pwd), password);
        login.findViewById(R.id.btn_login).performClick();
        AppDriver.await(() -> StorageHelper.isLogin && AppDriver.find(AppDriver.dialogView(), "确认") != null);
        AppDriver.click(AppDriver.dialogView(), "确认");
        assertTrue(login.isFinishing());
    }

    static String loadedUrl(Activity page) {
        // Takes the web view as the first child of web_layout, unlike OilCardMenuTest.loadedUrl,
        // which searches the view tree.
        return shadowOf((WebView) ((ViewGroup) page.findViewById(R.id.web_layout)).getChildAt(0)).getLastLoadedUrl();
    }

    static void bridge(WebView web, String json) throws Exception {
        Object chongqing = shadowOf(web).getJavascriptInterface("chongqing");
        // The interface object is called by reflection, so callAndroid must be a public method
        // taking one String; the 100 ms settle lets what it posts run.
        chongqing.getClass().getMethod("callAndroid", String.class).invoke(chongqing, json);
        AppDriver.settle(100);
    }

    static String notices(TabMainFragment home) {
        ViewGroup flipper = home.marquee_text.findViewById(R.id.viewFlipper);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < flipper.getChildCount(); i++) {
            // Joins the flipper's texts with ", " inside brackets, the form List.toString gives,
            // so a whole list compares as one string.
            texts.append(i == 0 ? "" : ", ").append(((TextView) flipper.getChildAt(i)).getText());
        }
        return "[" + texts + "]";
    }

    static View notice(TabMainFragment home, int index) {
        return ((ViewGroup) home.marquee_text.findViewById(R.id.viewFlipper)).getChildAt(index);
    }

    static View bannerPage(TabMainFragment home) {
        // The ViewPager's first child view, tapped as the first banner.
        return ((ViewPager) home.banner_ppt.getChildAt(0)).getChildAt(0);
    }

    static String rows(ListView list) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is a map whose message entry holds the text; rows are joined the same way
            // as notices.
            texts.append(i == 0 ? "" : ", ").append(((Map<?, ?>) list.getAdapter().getItem(i)).get("message"));
        }
        return "[" + texts + "]";
    }

    /** The user scrolls to the end of the list and pulls up: load more. */
    static void pullUp(ListView list) throws InterruptedException {
        // Selects the last row so the list sits at its end before the gesture.
        list.setSelection(list.getCount() - 1);
        AppDriver.settle(100);
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // The gesture goes to the list's parent. It presses at y 900, moves to 600 and then 300
        // over 100 ms, and lifts at 300: a 600-pixel drag upward.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 900, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 300, 0));
        AppDriver.settle(100);
    }
}
