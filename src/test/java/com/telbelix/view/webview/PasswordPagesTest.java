/*
 * Checks three ways into the host's password page: the forgot link on the login screen, a login by
 * an account the host marks mustReset, and the settings entry. loaded reads the url that each
 * opened web screen last loaded, so all three must equal the same page url.
 */
package com.telbelix.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.lanvaria.chongqingapp902978.AppDriver;
import com.lanvaria.chongqingapp902978.MainActivity;
import com.lanvaria.chongqingapp902978.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.HostAccounts;

/**
 * 忘记密码 on the login screen, an account the server marks as must-reset, and 修改密码 in the
 * settings each open the host's password page.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordPagesTest {

    /**
     * All three entries must load the same toForgetPassWordPage url on the host.
     */
    @Test
    public void forgotAndChangePasswordOpenTheResetPage() throws Exception {
        try (AppDriver app = new AppDriver()) {
            String page = app.host.url() + "/csp_rest/app/appVipManagerController/toForgetPassWordPage";
            HostAccounts.Account account = app.host.accounts.open("1", "13800000004", "", "secret4", "赵六");
            // A must-reset account gets a notice in place of a login.
            account.mustReset = true;
            MainActivity main = app.launch();
            ((ViewPager) main.findViewById(R.id.frame_mainTab)).setCurrentItem(4);
            // Gives the switch to tab 4 time to finish before its login button is tapped.
            AppDriver.settle(300);
            main.findViewById(R.id.btn_me_login).performClick();
            Activity login = app.next(main);
            login.findViewById(R.id.text_forget).performClick();
            // The forgot link opens the page without a login.
            assertEquals(page, loaded(app.next(login)));

            AppDriver.type(login.findViewById(R.id.edit_account), "13800000004");
            AppDriver.type(login.findViewById(R.id.edit_pwd), "secret4");
            login.findViewById(R.id.btn_login).performClick();
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "您已办理加油卡,请找回密码") != null);
            // The page opens after the notice closes by itself, with no tap.
            assertEquals(page, loaded(app.next(login))); // the notice closes by itself
            // The phone goes to checkToRest, and no loginAppWithAcctType request is ever sent.
            assertEquals("13800000004", app.host.last("/csp_rest/restful/checkToRest").param("phoneNo"));
            assertNull(app.host.last("/csp_rest/restful/loginAppWithAcctType"));

            main.findViewById(R.id.btn_meConfig).performClick();
            Activity settings = app.next(main);
            settings.findViewById(R.id.linear_setting_modifyPwd).performClick();
            // The settings entry opens from the main screen, which remains underneath.
            assertEquals(page, loaded(app.next(settings)));
        }
    }

    /**
     * The web view is the first child of web_layout. The url comes from Robolectric's shadow of
     * it.
     */
    private static String loaded(Activity web) {
        return shadowOf((WebView) ((ViewGroup) web.findViewById(R.id.web_layout)).getChildAt(0)).getLastLoadedUrl();
    }
}
