/*
 * Checks the three recharge screens against the host that the AppDriver carries. Each test seeds
 * an account on the host and, where needed, issues and binds a card. It then reaches a screen
 * through OilCardMenuTest's menu helpers or by showing an Intent directly. The web view renders
 * nothing, so the page's calls into the app are made by hand through callAndroid or the presenter,
 * and pageStarted reports the page start. Results are read from the web view's last loaded URL,
 * the host's recorded requests, the dialogs shown and whether the screen is finishing.
 */
package com.telbelix.view.oilcard;

import static com.telbelix.view.oilcard.OilCardMenuTest.confirm;
import static com.telbelix.view.oilcard.OilCardMenuTest.loadedUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.helper.StorageHelper;
import com.lanvaria.chongqingapp902978.AppDriver;
import com.lanvaria.chongqingapp902978.MainActivity;
import com.lanvaria.chongqingapp902978.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import server.HostAccounts;

/** Recharging a bound card by WeChat or Alipay, online banking or a recharge card. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /**
     * The start's token is marked expired, yet the page URL must still end in a token the host
     * accepts. No auth login request may carry passWord, and the last getData call must be the
     * binding-card query.
     */
    @Test
    public void aBoundCardOpensTheRechargePageWithATokenAndItsPayBridge() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000050", "", "pw50", "冯三");
            // The card is issued on the host before bind links the same card number to the
            // account's acctNo.
            app.host.cards.issue("main", "1000115000000000500", null, "冯三", "13800000050");
            app.host.cards.bind(account.acctNo, "1000115000000000500");
            OilCardMenuActivity menu = OilCardMenuTest.menu(app, account);
            // Set only after the menu is open, so the login ran with the fresh token and only the
            // recharge screen meets the expired one.
            StorageHelper.expires = 0; // the token of the start has run out
            menu.findViewById(R.id.linear_oilcard_wechat_recharge).performClick();
            WechatRechargeActivity recharge = (WechatRechargeActivity) app.next(menu);
            // The page URL is loaded asynchronously, so reading it before this wait could give
            // null.
            AppDriver.await(() -> loadedUrl(recharge.getWindow().getDecorView()) != null);

            String page = app.host.url() + "/csp_marketing_web/static/oil_recharge.html?acctNo=" + account.acctNo + "&token=";
            String url = loadedUrl(recharge.getWindow().getDecorView());
            // Everything after the fixed prefix is the token, which the next line cuts off with
            // substring(page.length()).
            assertTrue(url, url.startsWith(page));
            assertTrue(app.host.accounts.validToken(url.substring(page.length())));
            assertTrue(app.host.received("/csp_wechat/api/auth/login").stream().noneMatch(r -> r.query.containsKey("passWord")));
            assertEquals("queryBindingCardByAcctNoAppService", app.host.last("/csp_rest/restful/getData").param("serviceName"));
            // Runs the screen's page-start handling, which a rendering web view would trigger,
            // before the bridge calls below.
            OilCardMenuTest.pageStarted(recharge.getWindow().getDecorView());

            // An ali_appPay call carrying params.url shows no dialog within the 300 ms settle. The
            // same call without params below gets 支付宝启动失败, and confirming it finishes the screen.
            recharge.callAndroid("{\"serviceName\":\"ali_appPay\",\"params\":{\"url\":\"app_id=2021000000000001&method=alipay.trade.app.pay&sign=c2lnbg\"}}");
            AppDriver.settle(300);
            assertNull(AppDriver.dialogView());
            recharge.callAndroid("{\"serviceName\":\"ali_appPay\"}");
            confirm("支付宝启动失败");
            assertTrue(recharge.isFinishing());
        }
    }

    /**
     * Each of the three screens, opened with no bound card, shows the bind-first dialog and leads
     * to BindCardActivity. Once a card is bound, a wechat_appPay call without WeChat installed
     * asks for it and finishes. With the host closed, the bank screen reports the network failure
     * and finishes.
     */
    @Test
    public void weChatAbsentAndNoBoundCardLeadToTheirScreens() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000051", "", "pw51", "陈四");
            MainActivity main = OilCardMenuTest.login(app, account);
            for (Class<?> screen : new Class<?>[]{WechatRechargeActivity.class, BankRechargeActivity.class, CardRechargeActivity.class}) {
                Activity recharge = app.show(new Intent(main, screen));
                confirm("您还未绑卡，请先绑卡");
                assertEquals(BindCardActivity.class, app.next(recharge).getClass());
            }

            app.host.cards.issue("main", "1000115000000000510", null, "陈四", "13800000051");
            app.host.cards.bind(account.acctNo, "1000115000000000510");
            WechatRechargeActivity recharge = (WechatRechargeActivity) app.show(new Intent(main, WechatRechargeActivity.class));
            AppDriver.await(() -> loadedUrl(recharge.getWindow().getDecorView()) != null);
            OilCardMenuTest.pageStarted(recharge.getWindow().getDecorView());
            recharge.callAndroid("{\"serviceName\":\"wechat_appPay\",\"params\":{\"appid\":\"wx0\",\"partnerid\":\"1\",\"prepayid\":\"p1\","
                    + "\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\",\"redirectType\":\"0\",\"redirectURL\":\"\"}}");
            // WeChat is never installed in this test, unlike the share test, so the pay call ends
            // in this dialog.
            confirm("请先安装微信");
            assertTrue(recharge.isFinishing());

            // Closing the host makes the bank screen's information request fail.
            app.host.close();
            Activity bank = app.show(new Intent(main, BankRechargeActivity.class));
            confirm("获取信息失败，请检查网络连接");
            assertTrue(bank.isFinishing());
        }
    }

    /**
     * WeChat is marked installed here and the share request goes straight to the presenter. After
     * 复制链接 is chosen, the back press must still finish the screen.
     */
    @Test
    public void aShareRequestOffersTheShareChoicesAndLeavesTheScreenFree() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000057", "", "pw57", "卫六");
            app.host.cards.issue("main", "1000115000000000570", null, "卫六", "13800000057");
            app.host.cards.bind(account.acctNo, "1000115000000000570");
            AppDriver.installWechat();
            MainActivity main = OilCardMenuTest.login(app, account);
            WechatRechargeActivity recharge = (WechatRechargeActivity) app.show(new Intent(main, WechatRechargeActivity.class));
            AppDriver.await(() -> loadedUrl(recharge.getWindow().getDecorView()) != null);

            recharge.presenter.handleWechat("{\"serviceName\":\"wechat_share\",\"params\":{\"message\":{\"text\":\"加油卡充值\"}}}");
            // The share choices are read from the latest popup window, and the click goes to the
            // parent of the 复制链接 label, the row view that holds it.
            View share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ((View) AppDriver.find(share, "复制链接").getParent()).performClick();
            recharge.onBackPressed();
            assertTrue(recharge.isFinishing());
        }
    }

    /**
     * Both pages open from the same menu, their URLs carry only acctNo with no token, and neither
     * screen finishes.
     */
    @Test
    public void theBankAndRechargeCardPagesOpenForABoundCard() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000052", "", "pw52", "褚五");
            app.host.cards.issue("main", "1000115000000000520", null, "褚五", "13800000052");
            app.host.cards.bind(account.acctNo, "1000115000000000520");
            OilCardMenuActivity menu = OilCardMenuTest.menu(app, account);

            menu.findViewById(R.id.linear_oilcard_bank_recharge).performClick();
            Activity bank = app.next(menu);
            AppDriver.await(() -> loadedUrl(bank.getWindow().getDecorView()) != null);
            assertEquals(app.host.url() + "/csp_rest/app/recharge/netRechargePage?acctNo=" + account.acctNo, loadedUrl(bank.getWindow().getDecorView()));
            menu.findViewById(R.id.linear_oilcard_card_recharge).performClick();
            Activity card = app.next(menu);
            AppDriver.await(() -> loadedUrl(card.getWindow().getDecorView()) != null);
            assertEquals(app.host.url() + "/csp_rest/app/recharge/rechargePage?acctNo=" + account.acctNo, loadedUrl(card.getWindow().getDecorView()));
            assertFalse(bank.isFinishing() || card.isFinishing());
        }
    }

    /**
     * Screens are built by Robolectric with no login, card or loaded page, so the title back
     * button must finish them on its own. Each controller is destroyed before the next screen is
     * built.
     */
    @Test
    public void theTitleBackClosesAScreenWhosePageHasNotLoaded() throws Exception {
        try (AppDriver app = new AppDriver()) {
            for (Class<? extends Activity> screen : List.of(WechatRechargeActivity.class, BankRechargeActivity.class, CardRechargeActivity.class)) {
                ActivityController<? extends Activity> recharge = Robolectric.buildActivity(screen).setup();
                recharge.get().findViewById(R.id.btn_cardManagerBack).performClick();
                assertTrue(recharge.get().isFinishing());
                recharge.destroy();
            }
        }
    }
}
