/*
 * Drives the app's second tab with Robolectric against the local test host. It covers a login gate
 * that hands back to the tab's WebView, the page's JavaScript bridge requests for token pages and
 * for WeChat share and pay, and the WebViewClient's handling of tel and mailto links. Each test
 * opens a fresh AppDriver, seeds an account on its host and logs in. Results are read from the
 * WebView shadow's last loaded URL, the next started intent or the dialog shown. The oilbean
 * helper finds the tab by its pager fragment tag; MallTest supplies the WebView lookup, the bridge
 * call and the logged-in launch.
 */
package com.telbelix.view.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.lanvaria.chongqingapp902978.MainActivity;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.view.userlogin.UserActivity3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.awt.Color;

import server.HostAccounts;
import server.HostContent;

/** The 油豆 tab, behind the login gate, and its page's bridge (WeChat share and pay, token pages), call and mail links. */
@RunWith(RobolectricTestRunner.class)
public class OilbeanTabTest {

    @Test
    public void theGateLogsInAndTheWalletPageOpensWithTheServersAccountTokenAndSession() throws Exception {
        // AppDriver is closed by try-with-resources, so whatever it releases on close is released
        // even when an assertion fails.
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000005", "", "secret5", "赵六");
            MainActivity main = app.launch();
            ((ViewPager) main.findViewById(R.id.frame_mainTab)).setCurrentItem(1);
            // The pager switch to position 1 needs time to create the tab's fragment before
            // oilbean can find its view; 300 ms is the wait the test allows.
            AppDriver.settle(300);
            View oilbean = oilbean(main);
            // While logged out the tab offers a 登录 control, and tapping it is the gate that starts
            // the login screen.
            AppDriver.click(oilbean, "登录");

            Activity login = app.next(main);
            // The gate must start UserActivity3, the screen whose fields are typed below.
            assertEquals(UserActivity3.class, login.getClass());
            AppDriver.type(login.findViewById(R.id.edit_account), "13800000005");
            AppDriver.type(login.findViewById(R.id.edit_pwd), "secret5");
            login.findViewById(R.id.btn_login).performClick();
            // The login answers with a dialog; waiting until its 确认 exists keeps the click from
            // landing before the dialog is shown.
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "确认") != null);
            AppDriver.click(AppDriver.dialogView(), "确认");
            // The login screen finishes once the dialog is confirmed; resuming main afterwards
            // lets the tab react to the new login and load its page.
            AppDriver.await(login::isFinishing);
            app.resume(main);

            WebView wallet = MallTest.web(oilbean);
            // After the login the tab's WebView must be shown.
            assertEquals(View.VISIBLE, wallet.getVisibility());
            String url = shadowOf(wallet).getLastLoadedUrl();
            // Keeps only the token's value: the greedy prefix runs to the last "&token=", and the
            // group takes characters up to the next "&", so "...&token=ab12&sessionNo=7" gives
            // "ab12".
            String token = url.replaceAll(".*&token=([^&]*).*", "$1");
            // The whole URL is checked against the host's own values in order: the seeded
            // account's acctNoMi, channel 3, the extracted token and the account's sessionNo.
            assertEquals(app.host.url() + "/csp_marketing_web/wallet/toPage?acctNo=" + account.acctNoMi()
                    + "&channel=3&token=" + token + "&sessionNo=" + account.sessionNo, url);
            // Extraction alone accepts any string; this confirms the host actually issued the
            // token.
            assertTrue(app.host.accounts.validToken(token));
        }
    }

    @Test
    public void thePageOpensTokenPagesCallsAndMailsAndPagesOfOtherHostsAreNotAnswered() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000005", "", "secret5", "赵六");
            // loggedIn does the launch and the login in one step, so this test starts with the
            // wallet page shown.
            MainActivity main = MallTest.loggedIn(app, "13800000005", "secret5");
            WebView wallet = MallTest.web(oilbean(main));
            String walletUrl = shadowOf(wallet).getLastLoadedUrl();
            String token = walletUrl.replaceAll(".*&token=([^&]*).*", "$1");

            // openPageWithToken takes a relative path; the expected URL below shows it resolved,
            // with the token and session appended.
            MallTest.call(wallet, "{\"serviceName\":\"openPageWithToken\",\"url\":\"/wallet/detail?type=1\"}");
            String session = "&sessionNo=" + account.sessionNo;
            // The string is pinned exactly, repeated parameters included, so any change in how the
            // bridge builds token URLs shows up here.
            assertEquals("https://mall.example/wallet/detail?type=1&token=" + token + session + session + "&token=" + token,
                    shadowOf(wallet).getLastLoadedUrl());

            // The WebView's client is called directly, as when the page follows a link; a tel link
            // must become an ACTION_DIAL intent started from main, carrying the same URI.
            shadowOf(wallet).getWebViewClient().shouldOverrideUrlLoading(wallet, "tel:02312345678");
            Intent dial = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:02312345678", dial.getDataString());
            // A mailto link likewise becomes ACTION_SENDTO with the URI unchanged.
            shadowOf(wallet).getWebViewClient().shouldOverrideUrlLoading(wallet, "mailto:service@127.0.0.1");
            Intent mail = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto:service@127.0.0.1", mail.getDataString());

            // a page of another host, reached from the wallet, gets no token page
            shadowOf(wallet).getWebViewClient().onPageStarted(wallet, "https://other.example/offer", null);
            // The bridge object is fetched by its JavaScript name, and callAndroid is invoked
            // reflectively with the same JSON page script would send, now that the current page
            // belongs to another host.
            Object bridge = shadowOf(wallet).getJavascriptInterface("chongqing");
            bridge.getClass().getMethod("callAndroid", String.class)
                    .invoke(bridge, "{\"serviceName\":\"openPageWithToken\",\"url\":\"/wallet/detail?type=2\"}");
            // The settle gives any load the call might start time to happen before the URL is
            // read.
            AppDriver.settle(200);
            // The last loaded URL still holds type=1 from the earlier call, so the type=2 request
            // was not answered.
            assertTrue(shadowOf(wallet).getLastLoadedUrl().contains("type=1"));
        }
    }

    @Test
    public void thePageSharesToWechatOnTheFirstTapAsksAfterAPayAndTellsItsErrors() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.host.accounts.open("1", "13800000006", "", "secret6", "钱七");
            // The share's thumbnail URL is served as a 200×160 red PNG, so there are real image
            // bytes to put into the share.
            app.host.route("/goods/6.png", request -> HostContent.png(200, 160, Color.RED));
            // Makes WeChat appear installed, so the share and pay requests can start it.
            AppDriver.installWechat();
            MainActivity main = MallTest.loggedIn(app, "13800000006", "secret6");
            WebView wallet = MallTest.web(oilbean(main));
            String goods = app.host.url() + "/csp_marketing_web/wallet/goods?id=6";

            MallTest.call(wallet, "{\"serviceName\":\"wechat_share\",\"params\":{\"message\":{\"text\":\"油豆换好礼\","
                    + "\"thumb\":\"" + app.host.url() + "/goods/6.png\",\"webpageUrl\":\"" + goods + "\"}}}");
            // A one-slot array lets the await lambda store the intent it finds, since a lambda can
            // only capture effectively final locals.
            Intent[] toWechat = new Intent[1];
            // the SDK asks its share check of WeChat's server in the background: held here
            AppDriver.heldGateways(() -> {
                // Clears the intents started earlier, so the next one read is the share's.
                shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
                // The share request shows a picker, and the first tap on 微信好友 must start WeChat.
                MallTest.tapShareItem("微信好友");
                // The intent is read from the application's shadow, where this start is recorded.
                AppDriver.await(() -> (toWechat[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
                // Waiting also for the SDK's failed background check lets that work end inside the
                // held block.
                AppDriver.await(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXAPiSecurityHelper").stream()
                        .anyMatch(log -> log.msg.startsWith("http request fail")));
            });
            // The extra keys are the ones the WeChat SDK writes into its share intent; they carry
            // the page URL, the text as the description, and the thumbnail bytes.
            assertEquals("com.tencent.mm", toWechat[0].getComponent().getPackageName());
            assertEquals(goods, toWechat[0].getStringExtra("_wxwebpageobject_webpageUrl"));
            assertEquals("油豆换好礼", toWechat[0].getStringExtra("_wxobject_description"));
            assertNotNull(toWechat[0].getByteArrayExtra("_wxobject_thumbdata"));

            String paid = app.host.url() + "/csp_marketing_web/wallet/paid?id=6";
            // The pay request carries the WeChat pay fields plus redirectType 1 and a redirectURL,
            // the page the wallet loads once the user confirms.
            MallTest.call(wallet, "{\"serviceName\":\"wechat_appPay\",\"params\":{\"appid\":\"wx6\",\"partnerid\":\"p6\","
                    + "\"prepayid\":\"wx-prepay-6\",\"noncestr\":\"n6\",\"timestamp\":\"1700000006\",\"sign\":\"s6\","
                    + "\"package\":\"Sign=WXPay\",\"redirectType\":\"1\",\"redirectURL\":\"" + paid + "\"}}");
            // After starting the pay the app asks whether payment finished; 确认 must load the
            // redirect URL into the wallet WebView.
            assertNotNull(AppDriver.find(AppDriver.dialogView(), "是否支付完成?"));
            AppDriver.click(AppDriver.dialogView(), "确认");
            assertEquals(paid, shadowOf(wallet).getLastLoadedUrl());

            // A share with empty params must be answered with the 微信启动失败 dialog.
            MallTest.call(wallet, "{\"serviceName\":\"wechat_share\",\"params\":{}}");
            assertNotNull(AppDriver.find(AppDriver.dialogView(), "微信启动失败"));
        }
    }

    /** The 油豆 tab (the second tab; the third, the e-wallet, is built from the same class). */
    private static View oilbean(MainActivity main) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // position 1 is the 油豆 fragment. It must already exist, or findFragmentByTag returns null
        // and this call throws.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.frame_mainTab + ":1").getView();
    }
}
