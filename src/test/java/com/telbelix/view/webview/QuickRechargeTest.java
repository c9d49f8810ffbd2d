/*
 * Checks the quick recharge entry on the home grid. Without a login, the tap first opens
 * UserActivity3. After a password login and the confirm dialog, the cashier web screen opens on
 * the host's recharge page for the account. The page's WeChat Pay request, sent through the
 * JavaScript bridge, ends in the WeChat install message.
 */
package com.telbelix.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.lanvaria.chongqingapp902978.MainActivity;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.view.userlogin.UserActivity3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.HostAccounts;

/** The quick recharge cashier from the home grid, behind the login gate. */
@RunWith(RobolectricTestRunner.class)
public class QuickRechargeTest {

    /**
     * The gate logs the user in, then opens the cashier, whose payment calls go through the page
     * bridge.
     */
    @Test
    public void theGateLogsInAndOpensTheCashierWhosePaymentsGoToTheMallBridge() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000002", "", "secret2", "李四");
            MainActivity main = app.launch();
            GridView grid = main.findViewById(R.id.grid_buttons);
            // Grid item 1 is the entry whose screen is titled quick recharge, as the assertions
            // below check.
            grid.performItemClick(grid.getChildAt(1), 1, 1);

            Activity login = app.next(main);
            // The user is not logged in, so the tap opens the login screen first.
            assertEquals(UserActivity3.class, login.getClass());
            AppDriver.type(login.findViewById(R.id.edit_account), "13800000002");
            AppDriver.type(login.findViewById(R.id.edit_pwd), "secret2");
            login.findViewById(R.id.btn_login).performClick();
            // After login a dialog must be confirmed before the cashier opens.
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "确认") != null);
            AppDriver.click(AppDriver.dialogView(), "确认");

            Activity cashier = app.next(login);
            assertEquals("快捷充值", ((TextView) cashier.findViewById(R.id.text_web_title)).getText().toString());
            WebView web = (WebView) ((ViewGroup) cashier.findViewById(R.id.web_layout)).getChildAt(0);
            // The cashier page carries channel=3 and the logged-in account's acctNo.
            assertEquals(app.host.url() + "/csp_rest/app/appOilCardController/rechargeCardPage?channel=3&acctNo="
                    + account.acctNo, shadowOf(web).getLastLoadedUrl());

            // the page asks for WeChat Pay: the served SDK finds no WeChat, and the presenter says so
            Object bridge = shadowOf(web).getJavascriptInterface("chongqing");
            // The bridge object is called through reflection, by its method name, with the JSON a
            // page would pass asking for wechat_appPay.
            bridge.getClass().getMethod("callAndroid", String.class).invoke(bridge,
                    "{\"serviceName\":\"wechat_appPay\",\"params\":{\"appid\":\"wx1\"}}");
            // The dialog is shown after the call returns, so a short settle comes before looking
            // for it.
            AppDriver.settle(100);
            assertNotNull(AppDriver.find(AppDriver.dialogView(), "请先安装微信"));
        }
    }
}
