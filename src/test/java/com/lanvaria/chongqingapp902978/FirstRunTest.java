/*
 * Drives the app from its launcher entry against a local HTTP server and checks what each start
 * stores and opens. The launch helper builds WelcomeActivity from the package's launch intent, and
 * nextStarted polls that activity's shadow for the intent of the following screen. Tests share the
 * default Realm (consent, stored login, stored ad) and the static fields of StorageHelper and the
 * URL holders. setUp aims those URL holders at a closed loopback port. The AppDriver tests then
 * work through the host server it provides and read that server's request log to see what the app
 * sent.
 */
package com.lanvaria.chongqingapp902978;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.db.AdInfoBean;
import com.db.UserInfoBean;
import com.helper.StorageHelper;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.telbelix.model.MainPageModel;
import com.telbelix.view.webview.ShopWebViewActivity;
import com.telbelix.view.welcome.AdActivity;
import com.ui.WelcomeAgreeDialog;
import com.utils.HttpType;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;

import server.HostAccounts;
import server.HostContent;

/**
 * From the launcher: the agreement dialog, the stored consent, the version check and ad
 * lookup failing over to MainActivity with its five tabs; declining ends the app. Against the host
 * stand-in: a remembered login signs in by itself, a newer version is offered, the splash ad is
 * downloaded and shown on the next start; stored logins the server refuses start logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Before
    public void setUp() {
        HttpType.HttpUrl.HttpUrl = "http://127.0.0.1:9"; // nothing listens: requests take their error path
        MainPageModel.WEATHER_URL = "http://127.0.0.1:9/weatherdata/weather.json";
        MainPageModel.WEATHER_URL2 = "http://127.0.0.1:9/weather/weather.json";
        MainActivity.CRASH_HOST = "127.0.0.1";
    }

    @Test
    public void agreeingStoresConsentOpensTheTabsAndTheNextStartSkipsTheDialog() throws Exception {
        Activity welcome = launch();
        // The agreement dialog is whatever dialog was shown last during setup of the welcome
        // screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WelcomeAgreeDialog && dialog.isShowing());

        dialog.findViewById(R.id.btn_welcome_agree).performClick();
        // Consent lives on the first UserInfoBean row; try-with-resources closes this Realm
        // instance again.
        try (Realm realm = Realm.getDefaultInstance()) {
            assertTrue(realm.where(UserInfoBean.class).findFirst().isAgreed());
        }
        Intent next = nextStarted(welcome);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default is true, so this passes only if the extra was set to false; the version
        // check cannot reach port 9.
        assertFalse(next.getBooleanExtra("hasNewVer", true));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Window focus is delivered by hand before the pager and tab strip are read.
        main.onWindowFocusChanged(true);
        ViewPager pager = main.findViewById(R.id.frame_mainTab);
        assertEquals(5, pager.getAdapter().getCount());
        SmartTabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals("首页", ((TextView) tabs.getTabAt(0).findViewById(R.id.custom_tab_text)).getText().toString());
        assertEquals("我的", ((TextView) tabs.getTabAt(4).findViewById(R.id.custom_tab_text)).getText().toString());

        // Clearing the last-dialog record makes the null check below prove that the second start
        // showed no dialog.
        ShadowDialog.reset();
        Activity second = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), nextStarted(second).getComponent().getClassName());
    }

    @Test
    public void decliningEndsTheApp() throws Exception {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SecurityManager before = System.getSecurityManager();
        // Permits every check but turns System.exit into a SecurityException carrying the status,
        // so exit(0) is observed instead of ending the test JVM; the previous manager is restored
        // in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(R.id.btn_welcome_disagree).performClick();
            // Reached only if the click returned without asking to exit.
            fail("the app went on");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertFalse(dialog.isShowing());
        // Declining must leave no UserInfoBean row, so no consent is stored.
        try (Realm realm = Realm.getDefaultInstance()) {
            assertNull(realm.where(UserInfoBean.class).findFirst());
        }
    }

    @Test
    public void aRememberedLoginSignsInAtTheStartANewerVersionIsOfferedAndTheAdShowsNextTime() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000002", "", "secret2", "李四");
            // A 64 by 32 picture; its width is checked again once the ad screen shows it.
            byte[] picture = HostContent.png(64, 32, java.awt.Color.RED);
            app.host.content.slides.add(new HostContent.Slide("ad1", 5, "开业酬宾", app.host.url() + "/promo", picture));
            app.host.content.release("1.6.0", "修复已知问题", "chongqing-1.6.0", new byte[]{1, 2, 3});
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, READ_PHONE_STATE);

            MainActivity main = app.launch();
            // Waits until the update dialog names the released version; the ad download is awaited
            // only after this dialog is dismissed.
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "当前有新版本:v1.6.0") != null);
            AppDriver.click(AppDriver.dialogView(), "暂不升级");
            AppDriver.await(() -> "ad1".equals(storedAd().getImageId()));
            // The stored ad's name is a file path, and that file must hold exactly the bytes the
            // server served.
            assertArrayEquals(picture, Files.readAllBytes(new File(storedAd().getAdName()).toPath()));
            app.remember = true;
            app.login(main, "13800000002", "secret2");

            StorageHelper.isLogin = false; // the next start reads the stored login
            // The screen after the welcome on this start is the ad, built from the stored
            // AdInfoBean.
            Activity ad = app.next(app.show(launcher()));
            // The server's last session check carried the account number, so the stored login was
            // sent to the server before being trusted.
            assertEquals(account.acctNo, app.host.last("/csp_rest/restful/getLoginSessionInfo").param("loginId"));
            assertTrue(StorageHelper.isLogin);
            assertEquals(account.sessionNo, StorageHelper.sessionNo); // the stored session, still the server's
            assertTrue(ad instanceof AdActivity);
            ImageView image = ad.findViewById(R.id.image_ad);
            assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
            image.performClick();
            Intent web = shadowOf(ad).getNextStartedActivity();
            assertEquals(ShopWebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(6, web.getIntExtra("id", 0));
            // The ad's link gets the logged-in account number appended as acctNo.
            assertEquals(app.host.url() + "/promo?acctNo=" + account.acctNo, web.getStringExtra("url"));
        }
    }

    @Test
    public void aVersionWithATwoDigitPartIsOfferedAsNewer() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // Against the app's 1.5.6 (the crash ids carry that version), comparing as text ranks
            // "1.5.10" lower because '1' < '6'; comparing part by part gives 10 > 6, so the update
            // must be offered.
            app.host.content.release("1.5.10", "修复已知问题", "chongqing-1.5.10", new byte[]{1});
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, READ_PHONE_STATE);
            app.launch();
            AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), "当前有新版本:v1.5.10") != null);
        }
    }

    @Test
    public void storedLoginsTheServerRefusesStartLoggedOut() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000003", "", "secret3", "王五");
            app.remember = true;
            app.login(app.launch(), "13800000003", "secret3");
            // Deleting the account makes the server refuse the stored session on the next start.
            app.host.accounts.accounts.remove(account.acctNo);
            app.launch();
            assertEquals(account.acctNo, app.host.last("/csp_rest/restful/getLoginSessionInfo").param("loginId"));
            assertFalse(StorageHelper.isLogin);

            // a company card stored with a password the server has since changed
            HostAccounts.Account card = app.host.accounts.open("2", "", "1000111122223333444", "changed", "某公司");
            // Rewrites the stored row into a company-card login (acctType "2") whose saved
            // password no longer matches the server's.
            try (Realm realm = Realm.getDefaultInstance()) {
                realm.executeTransaction(r -> {
                    UserInfoBean stored = r.where(UserInfoBean.class).findFirst();
                    stored.setLogin(true);
                    stored.setAcctType("2");
                    stored.setCardNo(card.cardNo);
                    stored.setPassword("before");
                });
            }
            app.launch();
            // With acctType "2" the start signs in again with the stored card number and password,
            // and the server refuses them.
            assertEquals(card.cardNo, app.host.last("/csp_rest/restful/loginAppWithAcctType").param("loginId"));
            assertEquals("before", app.host.last("/csp_rest/restful/loginAppWithAcctType").param("acctPass"));
            assertFalse(StorageHelper.isLogin);
        }
    }

    /**
     * Returns the first stored ad row, or null when none has been saved.
     */
    private static AdInfoBean storedAd() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(AdInfoBean.class).findFirst();
        }
    }

    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * Checks that the launch intent resolves to WelcomeActivity, then runs it through create,
     * start and resume.
     */
    private static Activity launch() throws Exception {
        Intent intent = launcher();
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // Up to 200 rounds: each idles the main looper 100 ms of shadow time and sleeps 20 ms so
        // background threads can post; that is about 4 s of real waiting before failing.
        for (int i = 0; i < 200; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        throw new AssertionError("no screen followed " + activity.getClass().getSimpleName());
    }
}
