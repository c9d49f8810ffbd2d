/*
 * Robolectric tests that drive the app through AppDriver against a local host server, checking
 * which mall URLs the WebView tabs and order rows load and how the JavaScript bridge named
 * chongqing handles pay, token-page and share requests. Each test opens an account on the host,
 * logs in through loggedIn, then finds the WebView with tab and web and feeds JSON to the bridge
 * with call. call replays the page-start and page-finish callbacks before invoking callAndroid, so
 * the bridge acts on a loaded page. A dialog raised by a failing request is dismissed with 确认
 * before the next call, so each assertion reads a fresh dialog.
 */
package com.telbelix.view.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.lanvaria.chongqingapp902978.MainActivity;
import com.lanvaria.chongqingapp902978.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.HostAccounts;

/** The mall's cart, order and favourite pages, and the pay, token-page and share bridge. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    @Test
    public void theCartOrdersAndFavouritesOpenForTheAccountLoggedIn() throws Exception {
        // The driver is closed by try-with-resources, so each test's run ends even when an
        // assertion fails.
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000003", "", "secret3", "王五");
            MainActivity main = loggedIn(app, "13800000003", "secret3");
            ((ViewPager) main.findViewById(R.id.frame_mainTab)).setCurrentItem(3);
            // The pager was moved to index 3, the cart tab; settling lets that tab's fragment
            // build its view and load the page before the URL is read.
            AppDriver.settle(300);
            String mall = app.host.url() + "/csp_wechat/";
            // The cart URL carries type=0, channel=3 and the acctNo the host gave the account
            // opened above.
            assertEquals(mall + "wechat/weiShopService/shopCart?type=0&channel=3&acctNo=" + account.acctNo,
                    shadowOf(web(tab(main, TabNavFragment.class))).getLastLoadedUrl());

            ((ViewPager) main.findViewById(R.id.frame_mainTab)).setCurrentItem(4);
            // The rows are listed in the order of their type parameter, so the row at index i must
            // load myOrderList with type=i; for example linear_me_presend at index 1 expects
            // type=1.
            int[] orderRows = {R.id.linear_me_prepay, R.id.linear_me_presend, R.id.linear_me_preget,
                    R.id.linear_me_prejudge, R.id.linear_me_complete};
            for (int type = 0; type < orderRows.length; type++) {
                main.findViewById(orderRows[type]).performClick();
                // Each click starts a new activity; app.next(main) returns it and web searches its
                // decor view for the WebView.
                assertEquals(mall + "wechat/weiShopService/myOrderList?type=" + type + "&channel=3&acctNo=" + account.acctNo,
                        shadowOf(web(app.next(main).getWindow().getDecorView())).getLastLoadedUrl());
            }
            main.findViewById(R.id.linear_me_collection).performClick();
            Activity favourites = app.next(main);
            // Besides loading the attention page, the favourites screen shows a fixed title in its
            // own text view.
            assertEquals("收藏商品", ((TextView) favourites.findViewById(R.id.text_web_title)).getText().toString());
            assertEquals(mall + "app/imall/myAttentionPage?channel=3&acctNo=" + account.acctNo,
                    shadowOf(web(favourites.getWindow().getDecorView())).getLastLoadedUrl());
        }
    }

    @Test
    public void anOrderPagePaysByAlipayOrWechatAndOpensTokenPages() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000003", "", "secret3", "王五");
            MainActivity main = loggedIn(app, "13800000003", "secret3");
            main.findViewById(R.id.linear_me_prepay).performClick();
            WebView orders = web(app.next(main).getWindow().getDecorView());

            // Alipay: the served SDK sends the order to its gateway, held here by a local port set as the
            // JVM's HTTPS proxy so that no run reaches it; the SDK's answer (a failure) goes back to the
            // code, which shows nothing
            List<String> asked = AppDriver.heldGateways(() -> call(orders,
                    "{\"serviceName\":\"ali_appPay\",\"params\":{\"url\":\"app_id=2021&biz_content=order7&sign=s\"}}"));
            // The captured request line shows the SDK asked the proxy to tunnel to the gateway
            // host on port 443.
            assertTrue(asked.toString(), asked.contains("CONNECT mobilegw.alipay.com:443 HTTP/1.1"));
            // A failed SDK reply must open no dialog.
            assertNull(AppDriver.dialogView());

            // Without a url param the bridge reports a start failure in a dialog, which is
            // confirmed before the next call reads its own dialog.
            call(orders, "{\"serviceName\":\"ali_appPay\",\"params\":{}}");
            assertNotNull(AppDriver.find(AppDriver.dialogView(), "支付宝启动失败"));
            AppDriver.click(AppDriver.dialogView(), "确认");
            // WeChat is not installed in this test, so a WeChat pay request yields the install
            // prompt.
            call(orders, "{\"serviceName\":\"wechat_appPay\",\"params\":{\"appid\":\"wx1\"}}");
            assertNotNull(AppDriver.find(AppDriver.dialogView(), "请先安装微信"));
            AppDriver.click(AppDriver.dialogView(), "确认");

            call(orders, "{\"serviceName\":\"openPageWithToken\",\"url\":\"/csp_wechat/app/imall/goods?id=7\"}");
            String page = shadowOf(orders).getLastLoadedUrl();
            // The token is cut out of the URL so the rest can be compared exactly; for example
            // ...goods?id=7&token=ab12&sessionNo=s yields ab12.
            String token = page.replaceAll(".*&token=([^&]*).*", "$1");
            // The relative path is resolved against a fixed mall host, not the test host, and the
            // token comes before the session number.
            assertEquals("https://mall.example/csp_wechat/app/imall/goods?id=7&token=" + token
                    + "&sessionNo=" + account.sessionNo, page);
            // The host must have issued this token, so the app fetched it from the server rather
            // than making it up.
            assertTrue(app.host.accounts.validToken(token));
            // A url that does not start with the /csp_wechat path is reported as a failed page
            // jump.
            call(orders, "{\"serviceName\":\"openPageWithToken\",\"url\":\"other.example/goods\"}");
            assertNotNull(AppDriver.find(AppDriver.dialogView(), "跳转网页失败,请检查网络连接"));
        }
    }

    @Test
    public void aPayLinkForAnAppThatIsNotInstalledKeepsTheOrderPage() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.host.accounts.open("1", "13800000004", "", "secret4", "赵六");
            MainActivity main = loggedIn(app, "13800000004", "secret4");
            main.findViewById(R.id.linear_me_prepay).performClick();
            WebView orders = web(app.next(main).getWindow().getDecorView());
            // checkActivities(true) makes Robolectric's startActivity throw when no activity
            // resolves the intent, which models the app being absent.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no Alipay here
            // A true result means the client consumed the alipays link instead of letting the
            // WebView navigate away from the orders page.
            assertTrue(shadowOf(orders).getWebViewClient().shouldOverrideUrlLoading(orders, "alipays://platformapi/startapp?appId=20000067"));
        }
    }

    @Test
    public void theCartSharesALinkByCopyOrTheSystemShare() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.host.accounts.open("1", "13800000003", "", "secret3", "王五");
            // WeChat is marked installed before launch, so the share request opens the share popup
            // instead of an install prompt.
            AppDriver.installWechat();
            MainActivity main = loggedIn(app, "13800000003", "secret3");
            ((ViewPager) main.findViewById(R.id.frame_mainTab)).setCurrentItem(3);
            AppDriver.settle(300);
            WebView cart = web(tab(main, TabNavFragment.class));
            // The share JSON nests text, thumb and webpageUrl under params.message; both copying
            // and the system share use the webpageUrl.
            String share = "{\"serviceName\":\"wechat_share\",\"params\":{\"message\":{\"text\":\"好物\","
                    + "\"thumb\":\"\",\"webpageUrl\":\"" + app.host.url() + "/csp_wechat/app/imall/goods?id=7\"}}}";

            call(cart, share);
            // 复制链接 puts the webpageUrl on the system clipboard and confirms with a dialog.
            tapShareItem("复制链接");
            ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals(app.host.url() + "/csp_wechat/app/imall/goods?id=7",
                    clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertNotNull(AppDriver.find(AppDriver.dialogView(), "复制成功"));
            AppDriver.click(AppDriver.dialogView(), "确认");

            // The share is sent again to open a fresh popup for the second item.
            call(cart, share);
            tapShareItem("更多");
            // 更多 starts a chooser whose EXTRA_INTENT is the ACTION_SEND intent carrying the URL as
            // EXTRA_TEXT.
            Intent chooser = shadowOf(main).getNextStartedActivity();
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(app.host.url() + "/csp_wechat/app/imall/goods?id=7", send.getStringExtra(Intent.EXTRA_TEXT));

            // An empty params object is reported as a WeChat start failure.
            call(cart, "{\"serviceName\":\"wechat_share\",\"params\":{}}");
            assertNotNull(AppDriver.find(AppDriver.dialogView(), "微信启动失败"));
        }
    }

    /** Launched and logged in from 我的, back on MainActivity. */
    static MainActivity loggedIn(AppDriver app, String loginId, String password) throws Exception {
        MainActivity main = app.launch();
        app.login(main, loginId, password);
        // resume brings main back to the foreground after the login screen, before the caller
        // touches its views.
        app.resume(main);
        return main;
    }

    /** The view of MainActivity's tab of this type. */
    static View tab(MainActivity main, Class<?> type) {
        // Only fragments attached to the support manager are searched; the first instance of type
        // wins, and null comes back if the pager has not yet created that tab.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** The WebView under root. */
    static WebView web(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        // Depth-first search: the loop condition is false at once for views that are not groups,
        // and the first WebView in child order is returned.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            WebView found = web(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The page shown loads and calls chongqing.callAndroid with this JSON. */
    static void call(WebView web, String json) throws Exception {
        // The last loaded URL is replayed through onPageStarted and onPageFinished, so the client
        // runs its page-load handling before the bridge is called.
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // The interface object is reached by reflection; getMethod finds only a public
        // callAndroid(String).
        Object bridge = shadowOf(web).getJavascriptInterface("chongqing");
        bridge.getClass().getMethod("callAndroid", String.class).invoke(bridge, json);
        // Settling gives UI work posted by the bridge time to run before the caller asserts.
        AppDriver.settle(200);
    }

    static void tapShareItem(String text) throws InterruptedException {
        // The latest popup window is the share sheet; the text found sits inside an item, and that
        // item's parent is the view clicked.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((View) AppDriver.find(popup, text).getParent()).performClick();
        AppDriver.settle(200);
    }
}
