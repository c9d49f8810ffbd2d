package com.telbelix.view.oilcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.helper.StorageHelper;
import com.lanvaria.chongqingapp902978.AppDriver;
import com.lanvaria.chongqingapp902978.MainActivity;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.view.userlogin.UserActivity3;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.HostAccounts;

/** The home grid's 加油卡 behind the login gate opens the fuel-card menu. */
@RunWith(RobolectricTestRunner.class)
public class OilCardMenuTest {

    @Test
    public void theLoginGateOpensTheMenuAfterLogin() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.host.accounts.open("1", "13800000017", "", "pw17", "李四");
            Activity login = tapFuelCard(app, launch(app));
            assertTrue(login instanceof UserActivity3);

            AppDriver.type(login.findViewById(R.id.edit_account), "13800000017");
            AppDriver.type(login.findViewById(R.id.edit_pwd), "pw17");
            login.findViewById(R.id.btn_login).performClick();
            AppDriver.await(() -> StorageHelper.isLogin && AppDriver.find(AppDriver.dialogView(), "确认") != null);
            AppDriver.click(AppDriver.dialogView(), "确认");
            Activity menu = app.next(login);

            assertTrue(menu instanceof OilCardMenuActivity);
            String texts = AppDriver.texts(menu.getWindow().getDecorView());
            for (String item : new String[]{"绑定加油卡", "卡管理", "加油卡申请", "微信充值", "余额查询", "充值记录", "消费记录", "圈存记录"}) {
                assertTrue(item, texts.contains(item + "\n"));
            }
        }
    }

    /** Launches the app with the permissions its home page asks for granted. */
    static MainActivity launch(AppDriver app) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        return app.launch();
    }

    /** Launches the app and logs the account in. */
    static MainActivity login(AppDriver app, HostAccounts.Account account) throws Exception {
        MainActivity main = launch(app);
        app.login(main, account.phone, account.password);
        return main;
    }

    /** Logs the account in and opens the fuel-card menu from the home grid. */
    static OilCardMenuActivity menu(AppDriver app, HostAccounts.Account account) throws Exception {
        return (OilCardMenuActivity) tapFuelCard(app, login(app, account));
    }

    /** Waits for a dialog showing this text and closes it with 确认. */
    static void confirm(String text) throws InterruptedException {
        try {
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), text) != null);
        } catch (AssertionError timedOut) {
            throw new AssertionError("no dialog \"" + text + "\", but:\n" + AppDriver.texts(AppDriver.dialogView()));
        }
        AppDriver.click(AppDriver.dialogView(), "确认");
    }

    /** The screen's web view. */
    static WebView webView(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The URL the screen's web view loaded last. */
    static String loadedUrl(View root) {
        return shadowOf(webView(root)).getLastLoadedUrl();
    }

    /** Tells the screen its page started, as a rendering web view does (Robolectric's renders nothing). */
    static void pageStarted(View root) {
        WebView view = webView(root);
        shadowOf(view).getWebViewClient().onPageStarted(view, shadowOf(view).getLastLoadedUrl(), null);
    }

    /** What the host answers at a URL, as the web view would fetch it. */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Activity tapFuelCard(AppDriver app, MainActivity main) throws Exception {
        ((ViewPager) main.findViewById(R.id.frame_mainTab)).setCurrentItem(0);
        AppDriver.settle(300);
        GridView grid = main.findViewById(R.id.grid_buttons);
        assertEquals("加油卡", ((Map<?, ?>) grid.getAdapter().getItem(0)).get("text"));
        grid.performItemClick(null, 0, 0);
        return app.next(main);
    }
}
