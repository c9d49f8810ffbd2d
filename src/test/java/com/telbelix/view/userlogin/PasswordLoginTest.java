/*
 * Logs in with an account, phone or company card number and a password against the local test
 * host. It checks the stored session, the device registration, the Realm user record and the page
 * started after the login. Login screens are reached from the 我的 tab or from the 加油卡 grid item.
 * Helpers type both fields, pick the card type through the spinner's drop-down, and wait for and
 * confirm the dialog each attempt ends with. attempt and answer are shared with the older login
 * and registration tests, so changing them affects those too.
 */
package com.telbelix.view.userlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.db.UserInfoBean;
import com.helper.StorageHelper;
import com.lanvaria.chongqingapp902978.AppDriver;
import com.lanvaria.chongqingapp902978.MainActivity;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.view.oilcard.OilCardMenuActivity;
import com.telbelix.view.webview.WorkWebviewActivity;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.HostAccounts;

/** Log in with an account, phone or company card number and password against the host stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    @Test
    public void loginStoresTheSessionAndRegistersTheDevice() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account account = app.host.accounts.open("1", "13800000001", "", "secret1", "张三");
            // Marking the account as an employee must show up as StorageHelper.isEmpolyee after
            // the login.
            account.employee = true;
            MainActivity main = app.launch();
            app.login(main, "13800000001", "secret1");

            assertEquals(account.acctNo, StorageHelper.acctNo);
            assertEquals(account.sessionNo, StorageHelper.sessionNo);
            assertTrue(StorageHelper.isEmpolyee);
            assertEquals("13800000001", StorageHelper.phoneNo); // user info
            // Device registration runs after the login returns, so it is awaited.
            AppDriver.await(() -> account.devices.contains(StorageHelper.equipmentId));
            // The logged-in user is kept in Realm: the first UserInfoBean must be marked logged in
            // with the account number, and try-with-resources closes the instance opened here.
            try (Realm realm = Realm.getDefaultInstance()) {
                UserInfoBean stored = realm.where(UserInfoBean.class).findFirst();
                assertTrue(stored.isLogin());
                assertEquals(account.acctNo, stored.getAcctNo());
            }
        }
    }

    @Test
    public void companyCardLoginAtTheFuelCardGateOpensTheFuelCardMenu() throws Exception {
        try (AppDriver app = new AppDriver()) {
            HostAccounts.Account company = app.host.accounts.open("2", "13800000002", "1000115000000000002", "card2", "渝北运输公司");
            MainActivity main = app.launch();
            ((GridView) main.findViewById(R.id.grid_buttons)).performItemClick(null, 0, 0); // 加油卡
            // With no one logged in, grid item 0 (加油卡) opens the login screen.
            Activity login = app.next(main);
            cardType(login, 1);
            AppDriver.type(login.findViewById(R.id.edit_account), company.cardNo);
            AppDriver.type(login.findViewById(R.id.edit_pwd), "card2");
            login.findViewById(R.id.btn_login).performClick();
            answer("登陆成功");

            assertEquals(company.acctNo, StorageHelper.acctNo);
            assertEquals("2", StorageHelper.acctType);
            assertEquals(company.cardNo, StorageHelper.cardNo);
            // After success the login screen starts the fuel card menu, the target of the fuel
            // card gate.
            assertEquals(OilCardMenuActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void emptyFieldsShortCardWrongPasswordResetAndServerErrorStopTheLogin() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.host.accounts.open("1", "13800000003", "", "right3", "李四");
            // mustReset makes a correct password end in the reset prompt instead of a login.
            app.host.accounts.open("1", "13800000004", "", "old4", "王五").mustReset = true;
            MainActivity main = app.launch();
            Activity login = loginScreen(app, main);

            // Each attempt types both fields afresh, so only the named fault is present.
            attempt(login, "", "right3", "请输入用户名");
            attempt(login, "13800000003", "", "请输入密码");
            attempt(login, "13800000003", "wrong", "密码错误");
            cardType(login, 1);
            attempt(login, "100011500000000002", "card2", "请输入19位加油卡卡号"); // 18 digits
            cardType(login, 0);
            // an account that must reset its password goes to the forgot-password page
            attempt(login, "13800000004", "old4", "您已办理加油卡,请找回密码");
            // The reset opens the web page screen with id 0, and the login screen finishes.
            Intent reset = shadowOf(login).getNextStartedActivity();
            assertEquals(WorkWebviewActivity.class.getName(), reset.getComponent().getClassName());
            assertEquals(0, reset.getIntExtra("id", -1));
            assertTrue(login.isFinishing());

            // The old login screen finished on the reset, so a new one is opened for the network
            // case.
            login = loginScreen(app, main);
            // With the host closed, valid credentials fail as a network error and nothing is
            // logged in.
            app.host.close();
            attempt(login, "13800000003", "right3", "登录失败,请检查网络");
            assertFalse(StorageHelper.isLogin);
        }
    }

    /** From 我的, the login screen. */
    static Activity loginScreen(AppDriver app, MainActivity main) throws Exception {
        ((ViewPager) main.findViewById(R.id.frame_mainTab)).setCurrentItem(4);
        // Position 4 is the 我的 tab; the settle lets its fragment attach before the button is
        // looked up.
        AppDriver.settle(300);
        main.findViewById(R.id.btn_me_login).performClick();
        return app.next(main);
    }

    /** Picks 个人卡 (0) or 单位卡 (1) in the card-type list. */
    private static void cardType(Activity login, int position) throws InterruptedException {
        // Clicking the spinner opens its drop-down as a dialog list, and the item is clicked
        // there, as a user would.
        login.findViewById(R.id.spinner_userlogin_cardtype).performClick();
        // The first ListView found in the dialog is the drop-down; the position doubles as the id,
        // and no row view is passed.
        first(AppDriver.dialogView(), ListView.class).performItemClick(null, position, position);
        AppDriver.settle(100);
    }

    static void attempt(Activity login, String account, String password, String message) throws Exception {
        AppDriver.type(login.findViewById(R.id.edit_account), account);
        AppDriver.type(login.findViewById(R.id.edit_pwd), password);
        login.findViewById(R.id.btn_login).performClick();
        // answer waits for the dialog with message before confirming it.
        answer(message);
    }

    /** Waits for the dialog that says this and taps its 确认. */
    static void answer(String message) throws InterruptedException {
        // The await keeps the click from running before the dialog exists, since it may be shown
        // from a reply that arrives later.
        AppDriver.await(() -> AppDriver.find(AppDriver.dialogView(), message) != null);
        AppDriver.click(AppDriver.dialogView(), "确认");
    }

    private static <T extends View> T first(View root, Class<T> type) {
        // Depth-first, parent before children: the first match in that order is returned, or null
        // when there is none.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // The loop runs only for a ViewGroup, so a leaf that does not match yields null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
