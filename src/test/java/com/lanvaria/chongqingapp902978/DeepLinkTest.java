package com.lanvaria.chongqingapp902978;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.helper.StorageHelper;
import com.telbelix.view.userlogin.UserActivity3;
import com.telbelix.view.webview.OtherWebViewActivity;
import com.telbelix.view.webview.ShopWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.HostAccounts;

/**
 * The deep link: a link with the app's scheme, as a web page or another app hands it to the
 * system, starts WelcomeActivity; MainActivity then opens the host page the link names (the login
 * first when the link asks for it).
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void aLinkOpensTheHostPageItNames() throws Exception {
        try (AppDriver app = new AppDriver()) {
            MainActivity main = app.launch(link("openNews", "/csp_wechat/news?id=7", null));
            Activity page = app.next(main);

            assertTrue(page instanceof OtherWebViewActivity);
            assertEquals(app.host.url() + "/csp_wechat/news?id=7", loadedUrl(page));

            // a plus or an escape in the page's own query reaches it as it was written
            main = app.launch(link("openNews", "/csp_wechat/news?q=a+b%20c", null));
            page = app.next(main);
            assertEquals(app.host.url() + "/csp_wechat/news?q=a+b%20c", loadedUrl(page));
        }
    }

    @Test
    public void aLinkThatNeedsTheLoginOpensItsShopPageAfterTheLoginOrAtOnceWhenLoggedIn() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000031", "", "pw31", "周九");
            MainActivity main = app.launch(link("openCspURL", "/csp_wechat/shop/item?sku=42", "true"));
            Activity login = app.next(main);
            assertTrue(login instanceof UserActivity3);
            AppDriver.type(login.findViewById(R.id.edit_account), "13800000031");
            AppDriver.type(login.findViewById(R.id.edit_pwd), "pw31");
            login.findViewById(R.id.text_accremenber).performClick();
            login.findViewById(R.id.btn_login).performClick();
            AppDriver.await(() -> StorageHelper.isLogin && AppDriver.find(AppDriver.dialogView(), "确认") != null);
            AppDriver.click(AppDriver.dialogView(), "确认");
            Activity page = app.next(login);

            assertTrue(page instanceof ShopWebViewActivity);
            assertEquals(app.host.url() + "/csp_wechat/shop/item?sku=42&acctNo=" + account.acctNo, loadedUrl(page));

            // the next link finds the remembered login: its page opens at once
            main = app.launch(link("openCspURL", "/csp_wechat/shop/cart", "true"));
            page = app.next(main);
            assertTrue(page instanceof ShopWebViewActivity);
            assertEquals(app.host.url() + "/csp_wechat/shop/cart?acctNo=" + account.acctNo, loadedUrl(page));
        }
    }

    /** The link the system delivers: the app's scheme, the action as the last path segment, resolved by the manifest. */
    static Intent link(String action, String page, String reqLogin) {
        Uri.Builder uri = new Uri.Builder().scheme(RuntimeEnvironment.getApplication().getString(R.string.scheme))
                .authority("open").appendPath(action).appendQueryParameter("url", page);
        if (reqLogin != null) {
            uri.appendQueryParameter("reqLogin", reqLogin);
        }
        Intent link = new Intent(Intent.ACTION_VIEW, uri.build()).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        return link.setComponent(new ComponentName(found.activityInfo.packageName, found.activityInfo.name));
    }

    static String loadedUrl(Activity page) {
        return shadowOf((WebView) ((ViewGroup) page.findViewById(R.id.web_layout)).getChildAt(0)).getLastLoadedUrl();
    }
}
