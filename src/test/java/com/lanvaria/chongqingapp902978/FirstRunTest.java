package com.lanvaria.chongqingapp902978;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.db.UserInfoBean;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.telbelix.model.MainPageModel;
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

import java.security.Permission;
import java.time.Duration;

/**
 * Job 1, from the launcher: the agreement dialog, the stored consent, the version check and ad
 * lookup failing over to MainActivity with its five tabs; declining ends the app.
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
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WelcomeAgreeDialog && dialog.isShowing());

        dialog.findViewById(R.id.btn_welcome_agree).performClick();
        try (Realm realm = Realm.getDefaultInstance()) {
            assertTrue(realm.where(UserInfoBean.class).findFirst().isAgreed());
        }
        Intent next = nextStarted(welcome);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        main.onWindowFocusChanged(true);
        ViewPager pager = main.findViewById(R.id.frame_mainTab);
        assertEquals(5, pager.getAdapter().getCount());
        SmartTabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals("首页", ((TextView) tabs.getTabAt(0).findViewById(R.id.custom_tab_text)).getText().toString());
        assertEquals("我的", ((TextView) tabs.getTabAt(4).findViewById(R.id.custom_tab_text)).getText().toString());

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
            fail("the app went on");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertFalse(dialog.isShowing());
        try (Realm realm = Realm.getDefaultInstance()) {
            assertNull(realm.where(UserInfoBean.class).findFirst());
        }
    }

    private static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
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
